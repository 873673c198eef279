/*
 * Contract for a screen that switches between the address menu and autocomplete fragments, drives
 * search and its clear icon, shows or hides the keyboard, and holds its activity in a weak
 * reference.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface MainView {
    WeakReference<Activity> getActivity();

    void showAddressMenuFragment();

    void showAutocompleteFragment();

    void setSearchViewClearIcon(boolean isShowing);

    void searchWithString(String prefix);

    void showKeyboard();

    void hideKeyboard();
}
