/*
 * Callbacks the route model uses to drive its presenter: resetting result lists, marking when
 * requests start and finish, delivering each price quote and order-id reply, and reporting address
 * changes.
 */
package me.bradazo.Screens.Route.presenter;

import android.support.annotation.Nullable;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.TaxiApp;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

public interface RouteModelPresenter {
    void clearAdapterArray();
    void requestSending();
    void allRequestsComplete();
    void priceResponse(TaxiApp response, int index, int metaIndex);
    void metaOrderIdResponse(MetaOrderIdResponse metaResponse);
    void addressAtIndexChanged(int index, @Nullable AddressProvider addressProvider, int fillSource);
}
