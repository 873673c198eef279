/*
 * Calls the edit screen makes: one on start with an optional address, and one when the user
 * confirms.
 */
package me.bradazo.Screens.AddressPicker.Autocomplete.presenter;

import androidx.annotation.Nullable;

import me.bradazo.Models.Address;

public interface AddressEditViewPresenter {
    void startedWithAddress(@Nullable Address address);

    void doneTapped();
}
