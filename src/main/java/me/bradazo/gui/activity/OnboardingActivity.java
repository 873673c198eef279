/*
 * Hosts onboarding by adding an OnboardingFragment after BaseActivity's setup; unlike most screens
 * it enables no back button.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.onboarding.OnboardingFragment;

public class OnboardingActivity  extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new OnboardingFragment());
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
}
