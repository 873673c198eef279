/*
 * Favourite addresses screen: shows the address list, and shows a bottom menu with a name or hides
 * it.
 */
package me.bradazo.gui.favorite.list;

import java.util.List;

import me.bradazo.Models.AddressModel;
import me.bradazo.base.fragment.MvpView;

public interface FavoriteAddressesMvpView extends MvpView {

    void showData(List<AddressModel> addresses);

    void showBottomMenu(String name);

    void hideBottomMenu();
}
