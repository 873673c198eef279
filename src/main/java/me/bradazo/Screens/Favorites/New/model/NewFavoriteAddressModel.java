/*
 * Stores a new favorite and the address behind it through the application's DAO session. The
 * presenter fills favoriteAddress and may first call saveAddress to get the inserted row id.
 * saveFavorite then writes the favorite and keeps HOME and WORK to one row each.
 */
package me.bradazo.Screens.Favorites.New.model;

import android.content.Context;

import java.util.Calendar;

import me.bradazo.Models.Address;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.FavoriteAddressDao;
import me.bradazo.MyApplication;
import me.bradazo.Screens.Favorites.New.presenter.NewFavoriteAddressModelPresenter;

public class NewFavoriteAddressModel {

    private Context context;
    private NewFavoriteAddressModelPresenter presenter;

    /**
     * Must be set by the presenter before saveFavorite, which reads its tag with no null check.
     */
    public FavoriteAddress favoriteAddress;

    public NewFavoriteAddressModel(Context context, NewFavoriteAddressModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void destroy() {
        context = null;
        presenter = null;
    }

    public long saveAddress(Address address) {
        address.isFavorite = true;
        // The address is marked as a favorite before the insert so the stored row carries the
        // flag, and the new row id is returned.
        return MyApplication.getDaoSession().getAddressDao().insert(address);
    }

    public FavoriteAddress saveFavorite() {
        // createdAt is fixed at 0 for HOME and 1 for WORK, and is the current time in milliseconds
        // for any other tag, so those two rows always hold the smallest values.
        switch (favoriteAddress.getTag()) {
            case HOME:
                favoriteAddress.setCreatedAt(0L);
                insertOrReplaceByTag(favoriteAddress);
                break;
            case WORK:
                favoriteAddress.setCreatedAt(1L);
                insertOrReplaceByTag(favoriteAddress);
                break;
            default:
                favoriteAddress.setCreatedAt(Calendar.getInstance().getTimeInMillis());
                MyApplication.getDaoSession().getFavoriteAddressDao().save(favoriteAddress);
        }
        return favoriteAddress;
    }

    private void insertOrReplaceByTag(FavoriteAddress favoriteAddress) {
        FavoriteAddressDao dao = MyApplication.getDaoSession().getFavoriteAddressDao();
        // unique() expects at most one row per tag, and this method keeps that true by updating an
        // existing row instead of inserting a second one.
        FavoriteAddress entity = dao.queryBuilder()
                .where(FavoriteAddressDao.Properties.Tag.eq(favoriteAddress.getTag().value))
                .unique();
        if (entity == null) {
            dao.save(favoriteAddress);
        }
        else {
            // The fields are copied onto the stored entity so its primary key is kept and save
            // updates that row in place.
            entity.setName(favoriteAddress.getName());
            entity.setAddressId(favoriteAddress.getAddressId());
            entity.setAddress(favoriteAddress.getAddress());
            entity.setCreatedAt(favoriteAddress.getCreatedAt());
            dao.save(entity);
        }
    }

}
