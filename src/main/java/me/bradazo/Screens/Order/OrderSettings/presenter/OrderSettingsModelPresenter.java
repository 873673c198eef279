/*
 * Lists the callbacks the order-settings model uses to report back to its presenter: added,
 * removed and edited route points, the point limit, taxi classes and the selected class, date and
 * time, price requests and results, and failures.
 */
package me.bradazo.Screens.Order.OrderSettings.presenter;

import androidx.annotation.Nullable;

import java.util.Calendar;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.Money;
import me.bradazo.Models.TaxiClass;

public interface OrderSettingsModelPresenter {

    void unknownError();

    void newPoint(@Nullable AddressProvider address);
    void limitOfPointsIsReached(boolean limitIsReached);

    void pointRemoved(int index);
    void pointChanged(int index, AddressProvider addressProvider);

    void taxiClassesChanged(TaxiClass[] taxiClasses);
    void currentTaxiClassChanged(int index);

    void dateChanged(Calendar calendar);
    void timeChanged(Calendar calendar);

    void priceRequestStarted();
    void priceResponse(Money price);

    void noInternetConnection();
}
