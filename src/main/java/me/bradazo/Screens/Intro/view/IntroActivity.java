/*
 * Shows the intro layout, creates its presenter, attaches itself as the presenter's view and
 * forwards start-button clicks through the presenter interface.
 */
package me.bradazo.Screens.Intro.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Intro.presenter.IntroPresenter;
import me.bradazo.Screens.Intro.presenter.IntroViewPresenter;
import me.bradazo.Screens.Intro.view.protocols.IntroView;

public class IntroActivity extends BaseActivity implements IntroView {

    private IntroPresenter presenter;
    private IntroViewPresenter viewPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_intro);

        presenter = new IntroPresenter(this);
        // Must be set before any click; otherwise startTapped saves the flag but cannot navigate.
        presenter.introView = this;

        viewPresenter = presenter.getIntroViewPresenter();

        View start = findViewById(R.id.activity_intro_start);
        start.setOnClickListener(v -> viewPresenter.startTapped());
    }

    /**
     * Left empty so the back button does nothing and the intro can only be left through the start
     * button.
     */
    @Override
    public void onBackPressed() {
        // unavailable
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
