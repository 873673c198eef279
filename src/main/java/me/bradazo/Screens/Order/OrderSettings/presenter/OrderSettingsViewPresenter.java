/*
 * Declares the calls a screen view makes into the order-settings presenter: a start call with the
 * launch extras, taps on its controls, and the activity and permission results it forwards.
 */
package me.bradazo.Screens.Order.OrderSettings.presenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

public interface OrderSettingsViewPresenter {

    void startedWithExtras(Bundle extras);

    void addPointTapped();
    void timeTapped();
    void optionsTapped();
    void priceTapped();
    void paymentMethodTapped();
    void makeOrderTapped();

    void activityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
