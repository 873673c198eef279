/*
 * Calls the new-favorite view makes into its presenter: setup from the launch bundle, then tag
 * choice, name edits and the add tap.
 */
package me.bradazo.Screens.Favorites.New.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import me.bradazo.Models.FavoriteAddress;

public interface NewFavoriteAddressViewPresenter {

    void onCreate(@Nullable Bundle bundle);

    void tagSelected(FavoriteAddress.Tag tag);
    void nameChanged(String name);
    void addTapped();
}
