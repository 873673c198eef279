/*
 * Declares what a transfer presenter can ask of its screen: show price results or city
 * suggestions, highlight a result row, focus either route field, write an address into a field,
 * and show a pre-call dialog.
 */
package me.bradazo.gui.transfer;

import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import me.bradazo.Models.CityModel;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.base.fragment.MvpView;

public interface TransferMvpView extends MvpView {

    void showData(ArrayList<PriceAnswerItem> result);

    void updateList(int selectedIndex);

    void setFocueFrom();

    void setFocueTo();

    AutoCompleteTextView getEtFrom();

    int getRoutFromId();

    void setAddress(AutoCompleteTextView etFrom, String addressString);

    void showCitiesList(ArrayList<CityModel> value, AutoCompleteTextView textView);

    void showCommonCity(ArrayList<CityModel> result);

    void showPreCallDialog(String promoText, String phone);
}
