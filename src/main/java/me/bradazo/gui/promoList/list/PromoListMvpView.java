/*
 * Promo list screen operations: take an untyped list of rows to show, then redraw it.
 */
package me.bradazo.gui.promoList.list;

import java.util.ArrayList;

import me.bradazo.base.fragment.MvpView;

public interface PromoListMvpView extends MvpView {

    void showData(ArrayList<Object> list);

    void updateList();
}
