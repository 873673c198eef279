/*
 * Binding screen built on the shared web view activity: it creates the presenter, attaches itself
 * as the view, starts the binding on creation and forwards each page start to the presenter.
 * Presenter results come back as progress changes, page loads and modal dialogs. Dismissing the
 * error dialog finishes with RESULT_CANCELED and dismissing the success dialog with RESULT_OK,
 * both with a slide-out animation.
 */
package me.bradazo.Screens.WebView.PayCardBinding.view;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.view.View;

import me.bradazo.R;
import me.bradazo.Screens.WebView.PayCardBinding.presenter.PayCardBindingPresenter;
import me.bradazo.Screens.WebView.PayCardBinding.presenter.PayCardBindingViewPresenter;
import me.bradazo.Screens.WebView.PayCardBinding.view.protocols.PayCardBindingView;
import me.bradazo.Screens.WebView.WebViewActivity;

public class PayCardBindingActivity extends WebViewActivity implements PayCardBindingView {

    private PayCardBindingPresenter presenter;
    private PayCardBindingViewPresenter viewPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PayCardBindingPresenter(this);
        // The view must be attached before init, otherwise init's null check would skip showing
        // the progress bar.
        presenter.payCardBindingView = this;
        viewPresenter = presenter.getPayCardBindingViewPresenter();

        viewPresenter.init();
    }

    @Override
    protected void onDestroy() {
        // Clears the context held by presenter and model before the activity goes away.
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onPageStarted(String url) {
        // The base class handles the page start first, then the presenter may stop it for an
        // "ios:" URL.
        super.onPageStarted(url);
        viewPresenter.onPageStarted(url);
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(@StringRes int msg) {
        // Posting to the web view runs the dialog on the UI thread even when the callback arrives
        // from another thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(PayCardBindingActivity.this)
                        .setTitle(msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // The dialog cannot be cancelled, so this button is the only way out
                            // and always reports cancellation.
                            setResult(RESULT_CANCELED);
                            finish();
                            overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
                        })
                        .setCancelable(false)
                        .create().show();
            }
        });
    }

    @Override
    public void showSuccess() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(PayCardBindingActivity.this)
                        .setTitle(R.string.activity_paycard_binding_success_title)
                        .setMessage(R.string.activity_paycard_binding_success_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // RESULT_OK tells the calling screen a card was bound.
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
                        })
                        .setCancelable(false)
                        .create().show();
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
}
