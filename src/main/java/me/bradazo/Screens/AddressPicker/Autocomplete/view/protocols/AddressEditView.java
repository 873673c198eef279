/*
 * Methods a view implements to supply its activity, show the start and end addresses, and return
 * the address fields the user entered.
 */
package me.bradazo.Screens.AddressPicker.Autocomplete.view.protocols;

import android.app.Activity;

public interface AddressEditView {
    Activity getActivity();
    void showInitialAddress(String from, String to);
    String getHouse();
    String getBuilding();
    String getCorps();
    String getPorch();
}
