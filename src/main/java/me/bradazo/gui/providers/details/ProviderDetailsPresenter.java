/*
 * Holds the TaxiApp shown on the details screen and runs its enable toggle and its logout request.
 * attachView must receive the provider, because it stores it and pushes it to the view straight
 * away; logout and taxiAppChanged both act on that stored provider.
 */
package me.bradazo.gui.providers.details;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;

public class ProviderDetailsPresenter extends BasePresenter<ProviderDetailsMvpView> {
    private TaxiApp provider;

    public void attachView(ProviderDetailsMvpView mvpView, TaxiApp provider) {
        super.attachView(mvpView);
        this.provider = provider;
        getMvpView().showData(provider);
    }

    public void logout() {
        getMvpView().showLoader(true);
        // The logout request is sent with the provider's auth URL and id; the loader stays visible
        // until a reply arrives.
        connection.requestLogout(provider.getAuthUrl(), provider.getId())
                .subscribe(new AppObserver<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        // On error only the loader is hidden; the provider stays authorized and
                        // the screen stays open.
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // If the view has detached by the time the reply arrives, nothing is done,
                        // including the authorized-flag update.
                        if (getMvpView() != null) {
                            logger.logout(provider.getProvider());

                            hideErrorLine();
                            // The provider is marked unauthorized before the loader is hidden and
                            // the activity is closed.
                            setProviderAuthorized(provider, false);

                            getMvpView().showLoader(false);

                            closeActivity();
                        }
                    }
                });
    }

    public void onLogoutButtonPressed() {
        logout();
    }

    public void taxiAppChanged(boolean isEnabled) {
        // Saves the setting, then shows the provider again so the switch matches the stored value.
        appSettings.setTaxiAppEnabled(provider, isEnabled);
        getMvpView().showData(provider);
    }
}
