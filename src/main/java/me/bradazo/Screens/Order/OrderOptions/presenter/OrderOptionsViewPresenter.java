/*
 * Lists the actions the options screen sends to its presenter: one start call with the launch
 * extras, then one call per user action, covering switch toggles, the add-seat tap, comment edits
 * and confirmation.
 */
package me.bradazo.Screens.Order.OrderOptions.presenter;

import android.os.Bundle;

public interface OrderOptionsViewPresenter {
    void startedForResult(Bundle extras);

    void doneTapped();
    void checkOptionChecked(boolean isChecked);
    void specNumberOptionChecked(boolean isChecked);
    void noSmockingOptionChecked(boolean isChecked);
    void baggageOptionChecked(boolean isChecked);
    void babySeatOptionChecked(boolean isChecked);

    void addSeatTapped();
    void commentChanged(String comment);
}
