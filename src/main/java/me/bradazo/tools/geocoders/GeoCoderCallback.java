package me.bradazo.tools.geocoders;

import java.util.ArrayList;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;

/**
 * What a geocoder hands back: the address of a point or of a picked search result (null when none
 * was found), or the results of a search.
 */
public interface GeoCoderCallback {

    void showAddress(GeocoderFactory.Geocoder geocoder, AddressModel addressModel);

    void showAddressList(ArrayList<SearchGeoObject> searchGeoObjects);
}
