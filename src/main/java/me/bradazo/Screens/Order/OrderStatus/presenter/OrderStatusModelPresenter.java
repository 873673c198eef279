/*
 * Receives order status changes from the model, with the previous status for comparison.
 */
package me.bradazo.Screens.Order.OrderStatus.presenter;

import me.bradazo.tools.Http.Responses.OrderStatusResponse;

public interface OrderStatusModelPresenter {
	void orderStatusUpdated(OrderStatusResponse.Status status, OrderStatusResponse.Status previousStatus);
}
