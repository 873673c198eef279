package me.bradazo.Screens.Order.OrderStatus.view.protocols;

import android.app.Activity;
import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import java.util.Date;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.CancelReason;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderSearchViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderTaxiFoundViewPresenter;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.views.OrderCancelDialog;
import me.bradazo.views.StatusDialog;

/**
 * The Class-View Protocol for OrderStatusActivity.
 * All views and view controllers that allow to realize the Order status functional
 * should implement this protocol.
 * <p>
 * This protocol defines the following:
 * <p>
 * 1. Getting the Activity for LEGO pieces.
 * 2. Showing buttons and UI elements.
 * 3. Swapping different LEGO pieces.
 */

public interface OrderStatusView {

    /**
     * @return Current activity of the view. Usually, getActivity()
     */
    Activity getActivity();

    /**
     * The order status in high pritority. This label is large
     *
     * @param status Status id in string resources
     * @param color  Color for label
     */
    void showActualStatus(@StringRes int status, @ColorInt int color);

    /**
     * Show a floating button with Google Maps icon.
     *
     * @param visible True if the button should be shown
     */
    void setLocatorVisible(boolean visible);

    /**
     * Show an alert with message that order is not valid anymore.
     */
    void showOrderExpiredAlert(StatusDialog.OnClickListener listener);

    /**
     * Show a button that allow cancel the order
     *
     * @param visible {@code true} if the button should be shown
     */
    void setCancelButtonVisible(boolean visible);

    /**
     * Show a dialog that allows the user to choose a cancel reason
     *
     * @param callback The implementation of the callback
     * @param reasons  List or arguments that contains all available cancel reasons
     */
    void showCancelReasonDialog(OrderCancelDialog.Callback callback, CancelReason... reasons);

    /**
     * Show a label with some information about cabbie and his order.
     *
     * @param cabbie   Cabbie data provider
     * @param delta    Animation delta
     */
    void showCabbieCard(OrderStatusResponse.Cabbie cabbie, int delta, boolean expanded, boolean shift);

    /**
     * @return Max height of the cabbie card, depending on size of bottom field
     */
    int getCardHeight();

    /**
     * Hides the card with cabbie info if shown
     */
    void hideCabbieCard();

    /**
     * Shows special panel that allows the user to find the taxi.
     *
     * @param presenter  The model for bottom panel
     * @param time       Cabbie ETA to customer in minutes
     * @param date       Expiration date of order
     * @param cost       The cost of order
     * @param isUrgent   {@code true} if the cabbie can call the customer immediately
     */
    void showSearchBottomHolder(BottomHolderSearchViewPresenter presenter, int time,
                                Date date, int cost, boolean isUrgent);

    /**
     * Shows a panel with information about cabbie and his car.
     *
     * @param presenter The model for bottom panel
     * @param showCall  Make the call button visible if {@code true}
     */
    void showTaxiFoundBottomHolder(BottomHolderTaxiFoundViewPresenter presenter, boolean showCall);

    /**
     * Displays a bottom panel that allows the user to call the cabbie.
     * Adapter should implements BottomPanelCell protocol.
     *
     * @param adapter Adapter that provides cells to the panel
     */
    void showCallingBottomSheet(SmartAdapter adapter);

}
