package me.bradazo.Screens.Favorites.List.presenter;

/**
 * Callback through which the model can report a changed favourite position.
 */
public interface FavoriteAddressesModelPresenter {

    void favoriteChangedAtIndex(int index);

}
