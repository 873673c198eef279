/*
 * Declares the calls an order-settings presenter uses to drive its screen: list adapters,
 * visibility and enabled toggles, the time sheet, price loading and display, the payment method,
 * warnings, and access to the activity and its fragment manager.
 */
package me.bradazo.Screens.Order.OrderSettings.view.protocols;

import android.app.Activity;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import me.bradazo.Adapters.SmartAdapter;

/**
 * Implemented by OrderSettingsActivity, which returns itself from getActivity.
 */
public interface OrderSettingsView {

    Activity getActivity();
    void setPointsAdapter(RecyclerView.Adapter adapter);
    void setTaxiClassesAdapter(RecyclerView.Adapter adapter);
    void setTaxiClassesVisible(boolean visible);
    void setAddButtonVisible(boolean visible);
    void setOrderButtonEnabled(boolean isAble);

    FragmentManager getSupportFragmentManager();
    void showTimeBottomSheet(SmartAdapter adapter);
    void hideTimeOptionsSheet();
    void setOrderDate(String title);
    void showCarOptionsCount(int count);
    void setPaymentItemVisible(boolean isVisible);
    void showPaymentNethod(String title, @DrawableRes int iconId);
    void showPriceLoader();
    void showPrice(@Nullable String message);
    void showWarningNoInternetConnection();
    void showWarningUnknownError();
    void showAlertPermissionRequest();
}
