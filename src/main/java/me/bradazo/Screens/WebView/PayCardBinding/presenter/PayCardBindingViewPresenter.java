/*
 * Calls the binding screen makes into its presenter: start, and page-start notification.
 */
package me.bradazo.Screens.WebView.PayCardBinding.presenter;

public interface PayCardBindingViewPresenter {

    void init();

    void onPageStarted(String url);
}
