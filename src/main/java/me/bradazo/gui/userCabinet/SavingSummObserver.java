/*
 * Receives a saving-sum response for UserCabinetPresenter, formats it into the shared CityManager
 * string and tells the view to show it; errors are only logged.
 */
package me.bradazo.gui.userCabinet;

import me.bradazo.Models.Currency;
import me.bradazo.R;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.CityManager;

import timber.log.Timber;

class SavingSummObserver extends AppObserver<BaseResponse> {

	final UserCabinetPresenter presenter;

	SavingSummObserver(UserCabinetPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(BaseResponse entries) {
		// Skips all work once the presenter has no context, as happens after the view is detached.
		if (presenter.getContext() != null) {
			presenter.hideErrorLine();
			// The response, its saving value and its currency must all be present; otherwise the
			// error line is still hidden but the saving text is left unchanged.
			if (entries != null && entries.getSaving() != null && entries.getCurrency() != null) {
                CityManager.instance.setSavingSummString(String.format(getString(R.string.saving_summ_text),
                        entries.getSaving(), Currency.parseString(entries.getCurrency()).symbol));
                presenter.getMvpView().showSavingString(CityManager.instance.getSavingSummString());
			}
		}
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onErrorMessage(String errorMessage) {
		Timber.tag("LaunchPres").e("getSavingSumm error - %s", errorMessage);
	}
}
