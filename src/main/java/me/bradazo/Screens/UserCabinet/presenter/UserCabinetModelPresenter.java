/*
 * Declares no methods; the model holds one but calls nothing on it.
 */
package me.bradazo.Screens.UserCabinet.presenter;

public interface UserCabinetModelPresenter {
}
