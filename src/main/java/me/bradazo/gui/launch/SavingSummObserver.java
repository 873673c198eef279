/*
 * Handles the saving-sum response for LaunchPresenter. When the response carries both a saving
 * value and a currency, it formats them with the saving_summ_text resource and the currency
 * symbol. It then stores the text in CityManager and hands it to the view. Errors are only logged.
 */
package me.bradazo.gui.launch;

import me.bradazo.Models.Currency;
import me.bradazo.R;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.CityManager;

import timber.log.Timber;

class SavingSummObserver extends AppObserver<BaseResponse>
{
    final LaunchPresenter presenter;

    SavingSummObserver(LaunchPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onErrorMessage(String message) {
        Timber.tag("LaunchPres").e("getSavingSumm error - %s", message);
    }

    @Override
    public void onNext(BaseResponse response) {

        // Skips all work once the presenter has lost its context.
        if (presenter.getContext() == null)
        {
            return;
        }
        presenter.hideErrorLine();

        if (response != null && response.getSaving() != null && response.getCurrency() != null) {
            // The stored string is what tryLoad checks before navigating, so setting it adds the
            // 2000 ms pause there.
            CityManager.instance.setSavingSummString(String.format(presenter.getString(R.string.saving_summ_text), response.getSaving(), Currency.parseString(response.getCurrency()).symbol));
            presenter.getMvpView().showSavingString(CityManager.instance.getSavingSummString());
        }
    }
}
