/*
 * Shows one provider's details: the TaxiApp from the intent goes to ProviderDetailsFragment, and
 * its name becomes the toolbar title.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.providers.details.ProviderDetailsFragment;

import org.parceler.Parcels;

public class ProviderDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaxiApp taxiApp = Parcels.unwrap(getIntent().getParcelableExtra("taxi_app_key"));
        addFragment(ProviderDetailsFragment.createFragment(taxiApp));
        enableBackButton();


        // The title comes from the app's name rather than a resource, and is skipped when no app
        // was passed.
        if (taxiApp != null) {
            binding.toolbar.setTitle(taxiApp.getName());
        }
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
}
