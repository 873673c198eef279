/*
 * Route screen operations: show the two addresses as text, toggle an empty view, and rebuild tabs
 * from taxi classes, both points, city providers and a price parser id.
 */
package me.bradazo.gui.route;

import java.util.ArrayList;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.TaxiClass;
import me.bradazo.base.fragment.MvpView;

public interface RouteMvpView extends MvpView {

    void setFirstAddress(String address);

    void setSecondAddress(String address);

    void showEmptyView(boolean show);

    void updateTabs(ArrayList<TaxiClass> taxiClasses, AddressModel pointFrom, AddressModel pointTo, ArrayList<String> cityProviders, long priceParserId);
}
