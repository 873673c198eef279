/*
 * Hosts ServerSettingsFragment with a back button and the app name as title, and closes with a
 * slide-to-left exit animation.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.serverSettings.ServerSettingsFragment;

public class ServerSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new ServerSettingsFragment());
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public void finish() {
        super.finish();

        // Set immediately after super.finish() so the override applies to this closing transition.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_left);
    }
}
