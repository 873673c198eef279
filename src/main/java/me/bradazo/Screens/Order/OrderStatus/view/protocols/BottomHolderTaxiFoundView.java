package me.bradazo.Screens.Order.OrderStatus.view.protocols;

/**
 * The View Protocol of LEGO Panel that should be shown if the cabbie was found
 */

public interface BottomHolderTaxiFoundView {

    /**
     *
     * @param available True if the call can processing
     */
    void setCallingAvailable(boolean available);
}
