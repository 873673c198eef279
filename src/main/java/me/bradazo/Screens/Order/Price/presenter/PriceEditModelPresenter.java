/*
 * Callbacks through which the price model reports a checked price, an unknown failure or a missing
 * connection.
 */
package me.bradazo.Screens.Order.Price.presenter;

public interface PriceEditModelPresenter {

    void probabilityResponse(int price, int recommendedPrice, int probability, String message);

    void unknownError();

    void noInternetConnection();
}
