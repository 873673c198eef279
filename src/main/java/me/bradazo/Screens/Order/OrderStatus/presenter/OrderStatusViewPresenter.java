package me.bradazo.Screens.Order.OrderStatus.presenter;

/**
 * Screen-level actions the order status view forwards to its presenter.
 */
public interface OrderStatusViewPresenter {

	void onResume();

	void cancelOrderTapped();
}
