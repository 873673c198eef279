/*
 * Opens the user cabinet and copies the "extra_locality" string from the intent into the
 * fragment's arguments; the screen closes with a slide-to-left exit.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.userCabinet.UserCabinetFragment;

public class UserCabinetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserCabinetFragment fragment = new UserCabinetFragment();
        Bundle bundle = new Bundle();

        // Copied under the same key; an absent extra puts null into the bundle.
        bundle.putString("extra_locality", getIntent().getStringExtra("extra_locality"));
        fragment.setArguments(bundle);
        addFragment(fragment);
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.activity_user_cabinet_title;
    }

    @Override
    public void finish() {
        super.finish();

        // Placed after super.finish() so this exit animation replaces the default one.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_left);
    }
}
