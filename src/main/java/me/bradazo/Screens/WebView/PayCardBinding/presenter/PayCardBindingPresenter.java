/*
 * Mediates between the binding screen and its model. init shows progress and asks the server to
 * start a binding, and a returned form URL is loaded into the view. When the web view starts a URL
 * beginning with "ios:", loading stops and the binding status is requested. Model callbacks hide
 * progress and show a mapped error message or success, saving the card first on success. The view
 * reference is nullable and checked before each use.
 */
package me.bradazo.Screens.WebView.PayCardBinding.presenter;

import android.content.Context;
import androidx.annotation.Nullable;

import me.bradazo.R;
import me.bradazo.Screens.WebView.PayCardBinding.model.PayCardBindingModel;
import me.bradazo.Screens.WebView.PayCardBinding.view.protocols.PayCardBindingView;
import me.bradazo.tools.AppSettings;

public class PayCardBindingPresenter implements PayCardBindingViewPresenter, PayCardBindingModelPresenter {

    /**
     * Assigned by the activity after construction; every use is null-checked, so callbacks
     * arriving without a view change no UI.
     */
    @Nullable
    public PayCardBindingView payCardBindingView;

    private Context context;
    private final PayCardBindingModel model;

    public PayCardBindingPresenter(Context context) {
        this.context = context;
        model = new PayCardBindingModel(context, this);
    }

    public void destroy() {
        context = null;
        model.destroy();
    }

    @Override
    public void init() {
        if (payCardBindingView != null) {
            payCardBindingView.setProgressBarVisible(true);
        }
        model.requestMakeBinding();
    }

    @Override
    public void onPageStarted(String url) {
        // A URL with the "ios:" prefix marks the end of the card form; instead of loading it, the
        // page load is stopped and the status is fetched from the server.
        if (url.startsWith("ios:")) {
            if (payCardBindingView != null) {
                payCardBindingView.stopLoading();
            }
            model.requestGetBinding();
        }
    }

    @Override
    public void noInternetConnection() {
        if (payCardBindingView != null) {
            payCardBindingView.setProgressBarVisible(false);
            payCardBindingView.showError(R.string.no_internet_connection);
        }
    }

    @Override
    public void bindingErrorResponse(int errorCode) {
        int errorMessageRes;
        // Maps known server codes to messages; for example 3003 gives the not-enough-money text,
        // while -1 from the model or any unlisted code gives the generic message.
        switch (errorCode) {
            case 3003:
                errorMessageRes = R.string.activity_paycard_binding_error_not_enough_money;
                break;
            case 3001:
                errorMessageRes = R.string.activity_paycard_binding_error_temporatly_unavilable;
                break;
            case 3000:
                errorMessageRes = R.string.activity_paycard_binding_error_unavilable;
                break;
            default:
                errorMessageRes = R.string.somethink_wrong;
                break;
        }

        if (payCardBindingView != null) {
            payCardBindingView.setProgressBarVisible(false);
            payCardBindingView.showError(errorMessageRes);
        }
    }

    @Override
    public void bindingUrlResponse(String url) {
        if (payCardBindingView != null) {
            // Progress stays visible while the form page loads.
            payCardBindingView.setProgressBarVisible(true);
            payCardBindingView.loadUrl(url);
        }
    }

    @Override
    public void bindingSuccess(String maskedPan) {
        // The card is saved before the view check, so it is stored even when no view is attached.
        String userId = AppSettings.userId(AppSettings.preferences(context));
        model.savePaycard(maskedPan, userId);

        if (payCardBindingView != null) {
            payCardBindingView.setProgressBarVisible(false);
            payCardBindingView.showSuccess();
        }
    }

    /**
     * Returns this same object typed as the narrower view-facing interface.
     */
    public PayCardBindingViewPresenter getPayCardBindingViewPresenter() {
        return this;
    }
}
