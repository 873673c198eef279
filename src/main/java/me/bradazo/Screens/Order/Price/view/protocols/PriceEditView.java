/*
 * Callbacks a price-editing screen exposes: help and probability alerts around a minimal price,
 * error warnings, progress toggling and its Activity.
 */
package me.bradazo.Screens.Order.Price.view.protocols;

import android.app.Activity;

public interface PriceEditView {
    void showHelp(int minimalPrice);
    void showBadProbabilityAlert(int minimalPrice, int probability);
    void showWarningNoInternetConnection();
    void showWarningUnknownError();
    void setProgressBarVisible(boolean visible);
    Activity getActivity();
}
