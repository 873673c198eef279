/*
 * Route tab operations: show PriceAnswerItem rows, a discount alert for one position, a pre-call
 * dialog with promo and phone, and full or single-position list refresh.
 */
package me.bradazo.gui.route.tabItem;

import java.util.ArrayList;

import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.base.fragment.MvpView;

public interface RouteTabMvpView extends MvpView {

	void showData(ArrayList<PriceAnswerItem> list);

	void showDiscountInfoAlert(int position, PriceAnswerItem priceAnswerItem);

	void showPreCallDialog(String promoValue, String phone);

	void updateList();

	void updateList(int position);
}
