/*
 * Promo shop screen operations: take an untyped list of rows to show, then redraw it.
 */
package me.bradazo.gui.promoList.shop;

import java.util.ArrayList;

import me.bradazo.base.fragment.MvpView;

public interface PromoShopMvpView extends MvpView {

    void showData(ArrayList<Object> data);

    void updateList();
}
