/*
 * Provider details screen operation: show one TaxiApp's data.
 */
package me.bradazo.gui.providers.details;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.fragment.MvpView;

public interface ProviderDetailsMvpView extends MvpView {

    void showData(TaxiApp taxiApp);
}
