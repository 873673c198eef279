/*
 * Builds the favorites list from the cache and drives the list screen's actions. On every resume
 * it reloads the cached addresses and adds HOME and WORK placeholders when missing. It then sorts
 * by tag value and hands the list to the view. A long press stores selectedAddress, which the edit
 * and delete actions of the bottom menu then use. Opening or adding an address starts
 * SearchAddressActivity with extras that say which activity takes the result.
 */
package me.bradazo.gui.favorite.list;

import android.app.ActivityOptions;
import android.content.Intent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.FavoriteAddressesActivity;
import me.bradazo.gui.activity.NewFavoriteAddressActivity;
import me.bradazo.gui.activity.SearchAddressActivity;

import org.parceler.Parcels;

import timber.log.Timber;

public class FavoriteAddressesPresenter extends BasePresenter<FavoriteAddressesMvpView> {

    private List<AddressModel> items;
    private AddressModel selectedAddress;

    /**
     * A null address opens the search for a new favorite with no favorite_address extra.
     * result_subscriber names NewFavoriteAddressActivity, or FavoriteAddressesActivity for HOME or
     * WORK tags.
     */
    private void editOrCreateFavoriteAddress(AddressModel address) {
        if (getMvpView() != null) {
            Intent intent = new Intent(getContext(), SearchAddressActivity.class);
            String resultClass = NewFavoriteAddressActivity.class.getName();
            if (address != null) {
                intent.putExtra("favorite_address", Parcels.wrap(address));
                if (address.getTag() == AddressTag.HOME || address.getTag() == AddressTag.WORK)
                    resultClass = FavoriteAddressesActivity.class.getName();
            }
            intent.putExtra("result_subscriber", resultClass);
            startActivity(intent,
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }
    }

    @Override
    public void attachView(FavoriteAddressesMvpView view) {
        super.attachView(view);
    }

    @Override
    public void onResume() {
        // Rebuilt from the cache on each resume so changes made in other activities show when the
        // user returns.
        prepareAddresses();
        getMvpView().showData(items);
        super.onResume();
    }

    private void prepareAddresses() {
        boolean homeExists = false;
        boolean workExists = false;
        // The cached list is changed in place by add and sort, so it must be mutable.
        items = cacheUtils.getFavoriteAddressModels();
        for (AddressModel item : items) {
            Timber.tag("FavPress").e("prepareAddresses(...)   addr name -  " + item.getName() + "   tag - " + item.getTag());
            if (item.getTag() == AddressTag.HOME)
                homeExists = true;
            if (item.getTag() == AddressTag.WORK)
                workExists = true;
        }
        // Placeholders have only a tag, a name, the favorite flag and a creation time, so the HOME
        // and WORK rows are always present.
        if (!homeExists) {
            AddressModel item = new AddressModel();
            item.setTag(AddressTag.HOME);
            item.setName(getString(R.string.activity_favorite_addresses_add_home));
            item.setIsFavorite(true);
            item.setCreatedAt(System.currentTimeMillis());
            items.add(item);
        }
        if (!workExists) {
            AddressModel item = new AddressModel();
            item.setTag(AddressTag.WORK);
            item.setName(getString(R.string.activity_favorite_addresses_add_work));
            item.setIsFavorite(true);
            item.setCreatedAt(System.currentTimeMillis());
            items.add(item);
        }
        // Sorts ascending by tag value, e.g. values 1 and 2 give -1 and put the first tag ahead;
        // every item needs a non-null tag here.
        Collections.sort(items, new Comparator<AddressModel>() {
            @Override
            public int compare(AddressModel address1, AddressModel address2) {
                return address1.getTag().value - address2.getTag().value;
            }
        });
    }

    public void onItemClick(AddressModel itemAddress) {
        editOrCreateFavoriteAddress(itemAddress);
    }

    public void onLongItemClick(AddressModel itemAddress) {
        // A long press is ignored unless the item has a new favorite address line; otherwise it is
        // remembered for the menu actions.
        if (itemAddress != null && itemAddress.getNewFavoriteAddressLine() != null) {
            selectedAddress = itemAddress;
            getMvpView().showBottomMenu(selectedAddress.getName());
        }
    }

    public void onCancelButtonPressed() {
        selectedAddress = null;
        getMvpView().hideBottomMenu();
    }

    public void onEditButtonPressed() {
        // selectedAddress is left set after editing; only cancel and delete clear it.
        getMvpView().hideBottomMenu();
        editOrCreateFavoriteAddress(selectedAddress);
    }

    /**
     * Deletes, clears the selection, then reruns onResume to reload the list, which re-adds a HOME
     * or WORK placeholder if that item was removed.
     */
    public void onDeleteButtonPressed() {
        getMvpView().hideBottomMenu();
        deleteFavorite(selectedAddress);
        selectedAddress = null;
        onResume();
    }

    public void addButtonPressed() {
        editOrCreateFavoriteAddress(null);
    }

    public void deleteFavorite(AddressModel address) {
        // Nothing is logged or deleted for a null address.
        if (address == null) return;
        logger.removeFromFavoriteAddress(address.getName());
        cacheUtils.deleteAddressModel(address);
        Timber.tag("FavPres").e("@@@@   delete null tag");
    }
}
