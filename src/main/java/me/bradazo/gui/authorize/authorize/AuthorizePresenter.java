/*
 * Keeps the providers that support authorization and, for each one, compares its switch state (the
 * temp flag) with its real authorized state. When the button is pressed, it sends an authorize
 * request for each provider whose two states differ. postedProviders counts the requests still
 * waiting for a result, and the activity closes when that count drops to zero. Logout is a
 * separate path that starts from the confirmation dialog. The list is built when a view attaches,
 * and most methods call getMvpView, so they expect an attached view.
 */
package me.bradazo.gui.authorize.authorize;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.CityManager;

import timber.log.Timber;

public class AuthorizePresenter extends BasePresenter<AuthorizeMvpView> {
    private ArrayList<TaxiApp> taxiApps;
    /**
     * Authorize requests still awaiting a result; reset on every button press.
     */
    private int postedProviders = 0;

    private void prepareList() {
        taxiApps = new ArrayList<>();
        // The filtered list is used unless it is null or empty, in which case the full list is
        // used.
        List<TaxiApp> sourceList = null == CityManager.instance.getFilteredTaxiApps() || CityManager.instance.getFilteredTaxiApps().size() == 0 ?
                CityManager.instance.getTaxiApps() : CityManager.instance.getFilteredTaxiApps();

        for (TaxiApp taxiApp : sourceList) {
            // Setting temp to true makes every provider that is not yet authorized count as a
            // change, so a valid number alone can enable the button.
            if (taxiApp.isHasAuth()) {
                taxiApp.setAuthorizedTemp(true);
                taxiApps.add(taxiApp);
            }
        }
        getMvpView().showData(taxiApps);
    }

    @Override
    public void attachView(AuthorizeMvpView mvpView) {
        super.attachView(mvpView);
        // Runs after super.attachView because prepareList needs getMvpView.
        prepareList();
    }

    public void authorize(TaxiApp provider, String phone) {
        // A provider without a URL is logged and skipped; the button handler does not count it, so
        // the counter stays matched.
        if (provider.getAuthUrl() == null) {
            logger.logNullUrlEvent("taxi_auth_url, " + provider.getProvider());
            return;
        }
        connection.requestAuthorize(provider.getAuthUrl(), phone).subscribe(new AppObserver<BaseResponse>() {
            @Override
            public void onCompleted() {
                finishAuthorize(provider);
            }

            @Override
            public void onErrorMessage(String message) {
                if (getMvpView() != null) {
                    // A failure also lowers the count but never closes the activity itself.
                    // Example: with 2 pending, a failure leaves 1, and the other completing brings
                    // it to 0, which closes the activity.
                    postedProviders--;
                    getMvpView().showLoader(false);
                    getMvpView().showToast(message);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                if (getMvpView() != null) {
                    hideErrorLine();
                }
            }
        });
    }

    public void finishAuthorize(TaxiApp provider) {
        if (getMvpView() != null) {
            // Counts one finished request and marks its provider authorized. Only when the count
            // reaches zero is the activity closed.
            postedProviders--;
            getMvpView().showLoader(false);
            setProviderAuthorized(provider, true);
            logger.authorize(provider.getProvider());
            // With 2 requests, the first completion leaves 1 and the screen stays open; the second
            // brings the count to 0 and closes it.
            if (postedProviders <= 0) {
                closeActivity();
            }
        }
    }

    public boolean hasChanges() {
        // Returns false on an empty list; true as soon as any switch differs from its provider's
        // real state.
        for (TaxiApp taxiApp : taxiApps) {
            if (taxiApp.isAuthorized() != taxiApp.isAuthorizedTemp())
                return true;
        }
        return false;
    }

    public void logout(TaxiApp provider) {
        if (provider.getAuthUrl() == null) {
            logger.logNullUrlEvent("taxi_logout_url, " + provider.getProvider());
            return;
        }
        // The loader is hidden on either outcome; onCompleted does nothing, so all state changes
        // happen in onNext.
        getMvpView().showLoader(true);
        connection.requestLogout(provider.getAuthUrl(), provider.getId()).subscribe(new AppObserver<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onErrorMessage(String message) {
                if (getMvpView() != null) {
                    getMvpView().showLoader(false);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                if (getMvpView() != null) {
                    logger.logout(provider.getProvider());
                    hideErrorLine();
                    setProviderAuthorized(provider, false);
                    getMvpView().showLoader(false);
                    getMvpView().updateData();
                    updateButton();
                }
            }
        });
    }

    public void onAuthorizeButtonPressed(String phone) {
        this.postedProviders = 0;
        Timber.tag("AuthPres").e("Phone1 : %s", phone);
        // Saved before stripping, so the stored number keeps its '+', which the fragment removes
        // with substring(1). "+1 23-45" is sent as "+12345".
        appSettings.savePhoneNumber(phone);
        phone = phone.replaceAll(" ", "").replaceAll("-", "");
        Timber.tag("AuthPres").e("Phone2 : %s", phone);
        for (TaxiApp taxiApp : taxiApps) {
            // The loader and count apply only to providers with a URL; authorize is still called
            // for the others and returns early.
            if (taxiApp.isAuthorized() != taxiApp.isAuthorizedTemp()) {
                if (taxiApp.getAuthUrl() != null) {
                    getMvpView().showLoader(true);
                    postedProviders++;
                }
                authorize(taxiApp, phone);
            }
        }
    }

    public void onLogoutPressed(TaxiApp provider) {
        this.getMvpView().showConfirmLogoutDialog(provider);
    }

    public void taxiAppChanged(TaxiApp provider, boolean isChecked) {
        // Changes only the temp flag; nothing is sent until the button is pressed.
        provider.setAuthorizedTemp(isChecked);
        updateButton();
    }

    public void updateButton() {
        this.getMvpView().setEnableButton(this.hasChanges());
    }
}
