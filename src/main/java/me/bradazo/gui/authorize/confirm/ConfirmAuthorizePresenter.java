/*
 * Confirms an authorization code against the selected provider and runs the one-minute resend
 * countdown. attachView stores the provider and starts the timer. Confirm requests send the
 * cleaned code to the provider's auth URL through connection and report back through the attached
 * view. Only one CountDownTimer is kept, so each restart replaces the running one.
 */
package me.bradazo.gui.authorize.confirm;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;

public class ConfirmAuthorizePresenter extends BasePresenter<ConfirmAuthorizeMvpView> {

    private TaxiApp selectedProvider;

    private CountDownTimer countDownTimer;

    public void attachView(ConfirmAuthorizeMvpView mvpView, TaxiApp taxiApp) {
        super.attachView(mvpView);
        this.selectedProvider = taxiApp;
        startTimer();
    }

    public boolean checkEnableConfirmButton(Editable code) {
        // TextUtils.isEmpty is true for null or zero length, so a code of only spaces still
        // enables the button even though it cleans to "".
        return selectedProvider != null && !TextUtils.isEmpty(code);
    }

    public void onConfirmButtonPressed(String code) {
        // Removes every space and hyphen, e.g. "12-34 5" becomes "12345".
        confirm(code.replaceAll(" ", "").replaceAll("-", ""));
    }

    public void confirm(String code) {
        // Called without a null check, so a view must be attached here.
        getMvpView().showLoader(true);
        connection.requestConfirmAuthorize(selectedProvider.getAuthUrl(), code)
                .subscribe(new AppObserver<BaseResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErrorMessage(String message) {
                        // The view may have detached before the reply arrives, so every UI update
                        // is guarded.
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                            getMvpView().showToast(message);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (getMvpView() != null) {
                            hideErrorLine();
                            getMvpView().showLoader(false);

                            // Codes 4001 and 4002 each show a toast and keep the screen open. Any
                            // other code, including the normal reply, counts as success.
                            if (response.getErrorCode() == 4001)
                                getMvpView().showToast(getString(R.string.registration_wrong_code));
                            else if (response.getErrorCode() == 4002)
                                getMvpView().showToast(getString(R.string.some_authorization_error));
                            else {
                                setProviderAuthorized(selectedProvider, true);
                                logger.authorize(selectedProvider.getProvider());
                                closeActivity();
                            }
                        }
                    }
                });
    }

    public void onSendAgainButtonPressed() {

        // Only restarts the countdown; nothing else happens here.
        startTimer();
    }

    public void startTimer() {
        // Cancelling first keeps two timers from both updating the button.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Runs for 60 s with a tick every 200 ms, and shows whole seconds by integer division. For
        // example, 59,800 ms shows "59", and under one second shows "0".
        countDownTimer = new CountDownTimer(60000L, 200) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (getMvpView() != null)
                    getMvpView().updateSendAgainButton(String.valueOf(millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // Passing null switches the button to its retry icon and click action.
                if (getMvpView() != null)
                    getMvpView().updateSendAgainButton(null);
            }
        }.start();
    }
}
