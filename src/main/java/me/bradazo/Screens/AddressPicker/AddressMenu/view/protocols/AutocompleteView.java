/*
 * Contract for a view that shows autocomplete results through an adapter and toggles a loading
 * indicator.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols;

import android.support.v7.widget.RecyclerView;

public interface AutocompleteView {
    void setAutocompleteAdapter(RecyclerView.Adapter adapter);

    void setLoaderVisible(boolean isVisible);
}
