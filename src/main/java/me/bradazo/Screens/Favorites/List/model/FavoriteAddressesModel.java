/*
 * Holds the in-memory list of favourite addresses loaded from the greenDAO FavoriteAddress table
 * and writes changes back. reloadFavoriteAddresses replaces the list with rows ordered by
 * CreatedAt. Callers address entries by list index, so the presenter's positions must match this
 * list. Updates insert a new Address row and link it to the favourite; deletes either remove a
 * custom favourite or reset a HOME or WORK slot in place. Both paths log an Amplitude event with
 * the favourite's name.
 */
package me.bradazo.Screens.Favorites.List.model;

import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.Address;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.FavoriteAddressDao;
import me.bradazo.Models.Place;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.Screens.Favorites.List.presenter.FavoriteAddressesModelPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAddressesModel {

    private final ArrayList<FavoriteAddress> favorites = new ArrayList<>();

    private Context context;
    private FavoriteAddressesModelPresenter presenter;

    public FavoriteAddressesModel(Context context, FavoriteAddressesModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void destroy() {
        context = null;
        presenter = null;
        favorites.clear();
    }

    public void reloadFavoriteAddresses() {
        favorites.clear();
        // Ordering by CreatedAt ascending puts the HOME and WORK entries, stamped 0 and 1 on
        // update, ahead of any entry with a larger timestamp.
        favorites.addAll(MyApplication.getDaoSession().getFavoriteAddressDao()
                .queryBuilder()
                .orderAsc(FavoriteAddressDao.Properties.CreatedAt)
                .distinct().list());
    }

    /**
     * Returns the live list rather than a copy, so callers see reloads and removals and must not
     * hold indexes across them.
     */
    public List<FavoriteAddress> getFavoriteAddresses() {
        return favorites;
    }

    public void updateFavoriteAddress(AddressProvider addressProvider, int index) {
        // Out-of-range indexes, including -1 for no selection, are ignored silently.
        if (index >= 0 && index < favorites.size()) {
            // present user address in favorites
            FavoriteAddress fav = favorites.get(index);
            Address address = null;
            // A Place supplies both the address and the favourite's name; a plain Address keeps
            // the current name; any other provider type leaves address null and nothing is saved.
            if (addressProvider instanceof Place) {
                Place place = (Place) addressProvider;
                address = place.getAddress();
                fav.setName(place.getPlaceName());
            } else if (addressProvider instanceof Address) {
                address = (Address) addressProvider;
            }
            if (address != null) {
                // HOME and WORK always get their fixed label, overriding a Place name, and the 0
                // or 1 timestamp that keeps them first after the next reload.
                switch (fav.getTag()) {
                    case HOME:
                        fav.setName(context.getString(R.string.activity_favorite_addresses_home));
                        fav.setCreatedAt(0L);
                        break;
                    case WORK:
                        fav.setName(context.getString(R.string.activity_favorite_addresses_work));
                        fav.setCreatedAt(1L);
                        break;
                    default:
                        break;
                }
                // Set before the insert so the stored Address row carries the favourite flag.
                address.isFavorite = true;

                // save equivalent address
                long addressId = MyApplication.getDaoSession().getAddressDao().insert(address);
                fav.setAddressId(addressId);
                fav.setAddress(address);

                // amplitude
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("name", fav.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("add_favorite_address", eventProperties);

                // save favorite with address information
                MyApplication.getDaoSession().getFavoriteAddressDao().save(fav);
            }
        }
    }

    /**
     * Returns true only when the entry was dropped from the list, so the caller knows whether to
     * remove the row or just redraw it.
     */
    public boolean deleteFavoriteAtIndex(int index) {
        // return true if items was removed from array
        if (index >= 0 && index < favorites.size()) {
            FavoriteAddress fav = favorites.get(index);

            // amplitude
            JSONObject eventProperties = new JSONObject();
            try {
                // The name is captured before the HOME or WORK reset below replaces it with the
                // add label.
                eventProperties.put("name", fav.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Amplitude.getInstance().logEvent("remove_favorite_address", eventProperties);
            Log.e("FawAddrModel", "###   remove_favorite_address log to amplitude sended");

            switch (fav.getTag()) {
                // HOME and WORK slots are never deleted; they lose their address, get the add
                // label and are updated in the database, so the list size is unchanged.
                case HOME:
                    fav.setName(context.getString(R.string.activity_favorite_addresses_add_home));
                    fav.setAddress(null);
                    fav.setAddressId(null);
                    fav.update();
                    return false;
                case WORK:
                    fav.setName(context.getString(R.string.activity_favorite_addresses_add_work));
                    fav.setAddress(null);
                    fav.setAddressId(null);
                    fav.update();
                    return false;
                default:
                    // Other favourites are deleted from the database and then from the list,
                    // shifting later indexes down by one.
                    fav.delete();
                    favorites.remove(index);
                    return true;
            }
        }
        return false;
    }
}
