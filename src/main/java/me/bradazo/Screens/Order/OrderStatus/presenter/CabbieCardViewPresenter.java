/*
 * Lets the driver card view register itself with its presenter.
 */
package me.bradazo.Screens.Order.OrderStatus.presenter;

import me.bradazo.Screens.Order.OrderStatus.view.protocols.CabbieCardView;

public interface CabbieCardViewPresenter {
	void viewConnected(CabbieCardView view);
}
