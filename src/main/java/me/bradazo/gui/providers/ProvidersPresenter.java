/*
 * Builds the mixed row list for the providers screen from CityManager's taxi apps and handles the
 * actions the list sends back. Each onResume rebuilds the list and hands it to the view through
 * showData. That list object also backs the adapter, so taxiAppChanged can map an adapter position
 * straight to its TaxiApp. Enabled state lives in appSettings: isTaxiAppEnabled reads it when rows
 * bind, and taxiAppChanged writes it.
 */
package me.bradazo.gui.providers;

import android.app.ActivityOptions;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.AuthorizeActivity;
import me.bradazo.tools.CityManager;

public class ProvidersPresenter extends BasePresenter<ProvidersMvpView> {
    private List<Object> taxiApps;

    @Override
    public void onResume() {
        prepareList();
        super.onResume();
    }

    private void prepareList() {
        List<TaxiApp> authorizedTaxiApps = new ArrayList<>();

        List<TaxiApp> fullList;
        // The filtered list is used when it is non-empty; otherwise the full unfiltered list is
        // used.
        if(CityManager.instance.getFilteredTaxiApps() != null && CityManager.instance.getFilteredTaxiApps().size() != 0) {
            fullList = CityManager.instance.getFilteredTaxiApps();
        } else {
            fullList = CityManager.instance.getTaxiApps();
        }

        boolean needShowAuthorize = needShowAuthorize();
        boolean hasProvidersToAuthorize = false;

        // When needShowAuthorize is false, no authorization section is built and only fullList is
        // shown.
        if(needShowAuthorize) {
            for (TaxiApp taxiApp : fullList) {
                if(taxiApp.isHasAuth()) {
                    taxiApp.isAuthorized();
                    hasProvidersToAuthorize = true;
                }

                if (taxiApp.isAuthorized()) {
                    // Each authorized app is added as a clone marked setShowAsAuthorization, so
                    // the section has its own objects while the original stays in fullList.
                    TaxiApp taxiAppClone = taxiApp.cloneObject();
                    taxiAppClone.setShowAsAuthorization(true);
                    authorizedTaxiApps.add(taxiAppClone);
                }
            }
        }

        taxiApps = new ArrayList<>();

        // Authorization header, surrounded by empty spacer rows
        if(hasProvidersToAuthorize) {
            // Example: apps A, B and C, where only B has auth and is authorized, give null, the
            // authorization string, null, a clone of B, A, B, C, which is seven rows.
            taxiApps.add(null);
            taxiApps.add(getString(R.string.authorization));
            taxiApps.add(null);
            taxiApps.addAll(authorizedTaxiApps);
        }

        taxiApps.addAll(fullList);
        getMvpView().showData(taxiApps);
    }

    public boolean isTaxiAppEnabled(TaxiApp taxiApp) {
        return appSettings.isTaxiAppEnabled(taxiApp);
    }

    public void taxiAppChanged(int position, boolean isEnabled) {
        // Out-of-range positions are ignored. The cast expects a TaxiApp row, which is the only
        // row type that wires the switch listener.
        if(position >= 0 && position < taxiApps.size()) {
            appSettings.setTaxiAppEnabled((TaxiApp)taxiApps.get(position), isEnabled);
            getMvpView().updateList();
        }
    }

    /**
     * Opens AuthorizeActivity sliding in from the right with no exit animation; the TaxiApp
     * argument is not passed on.
     */
    public void onTaxiSelected(TaxiApp taxiApp) {
        startActivity(new Intent(getContext(), AuthorizeActivity.class),
                ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
    }


    /**
     * Same target as onTaxiSelected but with the default transition.
     */
    public void onAddAuthorizedApp() {
        Intent intent = new Intent(getContext(), AuthorizeActivity.class);
        startActivity(intent);
    }
}
