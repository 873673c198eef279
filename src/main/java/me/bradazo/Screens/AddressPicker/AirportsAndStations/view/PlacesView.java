/*
 * What the places presenter needs from its screen: a slot for the list adapter, a title and the
 * host activity.
 */
package me.bradazo.Screens.AddressPicker.AirportsAndStations.view;

import android.app.Activity;
import androidx.annotation.StringRes;

import me.bradazo.Adapters.SmartAdapter;

public interface PlacesView {
    void setPlacesAdapter(SmartAdapter adapter);

    void setTitle(@StringRes int titleRes);

    Activity getActivity();
}
