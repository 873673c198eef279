/*
 * Contract for a view that takes a recent-addresses list adapter and exposes its host activity.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public interface AddressMenuView {
    void setLastAddressesAdapter(RecyclerView.Adapter adapter);

    Activity getParentActivity();
}
