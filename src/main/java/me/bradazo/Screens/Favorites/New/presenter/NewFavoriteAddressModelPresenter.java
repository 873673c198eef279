/*
 * Callback interface from the model back to its presenter; it declares no methods.
 */
package me.bradazo.Screens.Favorites.New.presenter;

public interface NewFavoriteAddressModelPresenter {

}
