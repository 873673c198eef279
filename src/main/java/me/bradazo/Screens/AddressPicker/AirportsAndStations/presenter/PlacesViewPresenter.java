/*
 * Single entry the places screen calls when started for a result, passing its caller and the
 * launch extras, which may be null.
 */
package me.bradazo.Screens.AddressPicker.AirportsAndStations.presenter;

import android.content.ComponentName;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PlacesViewPresenter {
    void startedForResult(@NonNull ComponentName callingActivity,
                          @Nullable Bundle intentExtras);
}
