/*
 * Calls the main screen's view makes into its presenter: setup in normal or pick-an-address mode,
 * taps on buttons and menu entries, and the lifecycle, permission and activity-result events it
 * forwards. MainPresenter implements it and hands itself out through getMainViewPresenter.
 */
package me.bradazo.Screens.Main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface MainViewPresenter {
    void init();
    void startedForResult(@Nullable Bundle extras);
    void userCabinetTapped();
    void serverSettingsTapped();
    void promoListTapped();
    void leftButtonTapped();
    void rightButtonTapped();
    void cityTapped();
    void myLocationTapped();
    void feedbackTapped();
    void marketTapped();

    void onResume();
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void activityResult(int requestCode, int resultCode, Intent data);
    void backTapped();

    void onStart(Context context);
    void onStop(Context context);
}
