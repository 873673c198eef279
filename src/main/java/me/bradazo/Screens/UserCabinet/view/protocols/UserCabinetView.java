/*
 * Callbacks a user cabinet screen exposes: refreshing login-dependent menu and items, showing
 * profile, taxi app counts, payment method and notification state, and giving access to its
 * activity and fragment manager.
 */
package me.bradazo.Screens.UserCabinet.view.protocols;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public interface UserCabinetView {

    void updateLoginMenuItem(boolean isLoggedIn);

    void updateItems(boolean isLoggedIn);

    void showName(@Nullable String name);

    void showPhone(@Nullable String phone);

    void showTaxiAppsCount(int availableApps, int installedApps);

    /**
     * The label may be null, while the icon is always given as a drawable resource id.
     */
    void showPaymentMethod(@Nullable String methodString,
                           @DrawableRes int methodIconRes);

    void setNotificationsEnabled(boolean enabled);

    Activity getActivity();

    FragmentManager getSupportFragmentManager();

    void showPayCardUnbindFail();

    void showCopied();
}
