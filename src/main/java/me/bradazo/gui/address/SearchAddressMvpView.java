/*
 * Screen side of the address search: shows the chosen address, the search view, recent and
 * favourite entries or search results, and changes the right icon.
 */
package me.bradazo.gui.address;

import java.util.ArrayList;

import me.bradazo.Models.SearchGeoObject;
import me.bradazo.base.fragment.MvpView;

public interface SearchAddressMvpView extends MvpView {

    boolean isSearchViewVisible();

    void showAdress(String address);

    void showSearchView();

    void showLastAndFavoritesData(ArrayList<Object> data);

    void showSearchData(ArrayList<SearchGeoObject> data);

    void updateRightIcon(int drawable);
}
