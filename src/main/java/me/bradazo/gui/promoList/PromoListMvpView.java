/*
 * View contract the promo presenter calls to refresh rows or show a new list.
 */
package me.bradazo.gui.promoList;

import java.util.ArrayList;

import me.bradazo.Models.PromoItem;
import me.bradazo.base.fragment.MvpView;

public interface PromoListMvpView extends MvpView {

    void updateList();

    void showData(ArrayList<PromoItem> items);
}
