/*
 * Callbacks through which the binding model reports a finished request: no connection, error code,
 * form URL, or bound card.
 */
package me.bradazo.Screens.WebView.PayCardBinding.presenter;

public interface PayCardBindingModelPresenter {

    void noInternetConnection();

    void bindingErrorResponse(int errorCode);

    void bindingUrlResponse(String url);

    void bindingSuccess(String maskedPan);
}
