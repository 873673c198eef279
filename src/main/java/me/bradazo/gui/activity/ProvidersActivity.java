/*
 * Hosts the provider list by adding ProvidersFragment with a back button; the toolbar title reuses
 * the filters title string.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.providers.ProvidersFragment;

public class ProvidersActivity  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new ProvidersFragment());
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.activity_filters_title;
    }
}
