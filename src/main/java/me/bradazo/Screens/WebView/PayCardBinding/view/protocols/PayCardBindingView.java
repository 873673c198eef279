/*
 * UI operations the binding presenter drives: progress visibility, error or success dialogs, and
 * loading or stopping web pages.
 */
package me.bradazo.Screens.WebView.PayCardBinding.view.protocols;

import androidx.annotation.StringRes;

public interface PayCardBindingView {

    void setProgressBarVisible(boolean visible);

    void showError(@StringRes int msg);

    void showSuccess();

    void loadUrl(String url);

    void stopLoading();
}
