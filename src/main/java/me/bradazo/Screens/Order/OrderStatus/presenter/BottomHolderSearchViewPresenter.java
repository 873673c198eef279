/*
 * Callbacks by which the search-stage bottom panel registers itself and reports a price-increase
 * tap.
 */
package me.bradazo.Screens.Order.OrderStatus.presenter;

import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderSearchView;

public interface BottomHolderSearchViewPresenter {
	void viewConnected(BottomHolderSearchView view);

	void increasePriceTapped();
}
