/*
 * Lets the filters model tell its presenter which row's state changed.
 */
package me.bradazo.Screens.Filters.presenter;

public interface FiltersModelPresenter {
    void taxiAppStateChanged(int position);
}
