/*
 * Lets the driver-found bottom panel register itself and report call-driver and order-info taps.
 */
package me.bradazo.Screens.Order.OrderStatus.presenter;

import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderTaxiFoundView;

public interface BottomHolderTaxiFoundViewPresenter {
	void viewConnected(BottomHolderTaxiFoundView view);

	void callDriverTapped();

	void orderInfoTapped();
}
