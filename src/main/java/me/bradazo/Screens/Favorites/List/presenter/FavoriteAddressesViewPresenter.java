package me.bradazo.Screens.Favorites.List.presenter;

import android.content.Intent;

/**
 * Screen events the favourites view forwards to its presenter, including activity results.
 */
public interface FavoriteAddressesViewPresenter {

    void onResume();

    void addTapped();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
