/*
 * Callbacks through which the model passes the presenter an order-id response or reports that the
 * request failed.
 */
package me.bradazo.Screens.AppsInstalling.presenter;

import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

public interface AppsInstallingModelPresenter {
    void metaOrderIdResponse(final MetaOrderIdResponse response);
    void errorResponse();
}
