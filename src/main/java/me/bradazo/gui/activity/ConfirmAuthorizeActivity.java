/*
 * Shows the confirm-authorization screen for one TaxiApp taken from the intent, which is handed to
 * ConfirmAuthorizeFragment after BaseActivity's setup.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.authorize.confirm.ConfirmAuthorizeFragment;

import org.parceler.Parcels;

public class ConfirmAuthorizeActivity extends BaseActivity {

    @Override
    public int getActionBarTitle() {
        return R.string.confirm_authorize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must put the TaxiApp under "taxi_app_key" wrapped with Parceler, because it is
        // unwrapped here.
        TaxiApp taxiApp = Parcels.unwrap(getIntent().getParcelableExtra("taxi_app_key"));

        addFragment(ConfirmAuthorizeFragment.createFragment(taxiApp));
        enableBackButton();
    }
}
