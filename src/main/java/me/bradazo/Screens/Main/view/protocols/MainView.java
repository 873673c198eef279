/*
 * Declares what a main screen's view must offer its caller: the hosting activity, toolbar button
 * states, error and prompt dialogs, and a cities sheet filled from a SmartAdapter.
 */
package me.bradazo.Screens.Main.view.protocols;

import android.app.Activity;
import android.support.annotation.NonNull;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.views.RateAppDialog;

public interface MainView {
    /**
     * Implementations must return a non-null activity, as the annotation requires.
     */
    @NonNull
    Activity getActivity();

    void backFromActivity();

    void setLeftButtonAsEdit(boolean short_);
    void setRightButtonAsDone(boolean visible);
    void setDoneButtonEnabled(boolean state);

    void showNoInternetConnectionMessage();
    void showSomethinkWrongMessage();
    void showWrongCityMessage();
    void showAlertGeolocationDisabled();
    void showRateAppDialog(RateAppDialog.Callback callback);
    void showFeedbackDialog();
    void showMarketDialog();
    void showExitDialog();

    void showCitiesSheet(SmartAdapter adapter);
    void hideCitiesSheet();
    void showAddress(String area, String subArea);
}
