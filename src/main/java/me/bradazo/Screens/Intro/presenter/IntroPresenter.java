/*
 * Handles the intro screen's start button: it records that the intro was shown, then, if a view is
 * attached, opens the main screen with a slide animation and closes the intro. The activity sets
 * the public introView field and reaches this presenter through its IntroViewPresenter interface.
 */
package me.bradazo.Screens.Intro.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;

import me.bradazo.R;
import me.bradazo.Screens.Intro.view.protocols.IntroView;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.tools.AppSettings;

public class IntroPresenter implements IntroViewPresenter {

    /**
     * Set by the activity after construction; while it is null, startTapped only saves the flag.
     */
    @Nullable public IntroView introView;
    private Context context;

    public IntroPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void startTapped() {
        AppSettings.saveIntroShown(AppSettings.editor(context)).commit();

        Activity activity =
                introView == null ?
                        null :
                        introView.getActivity();

        if ( activity != null ) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_to_left);
            // Finishing removes the intro from the back stack, so going back from the main screen
            // does not return here.
            activity.finish();
        }
    }

    // getters
    public IntroViewPresenter getIntroViewPresenter() { return this; }
}
