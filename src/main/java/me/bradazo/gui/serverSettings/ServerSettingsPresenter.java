/*
 * Presenter behind the server settings screen; it reads and writes the base URL and group id
 * through the inherited appSettings and restarts the app so the new server takes effect.
 */
package me.bradazo.gui.serverSettings;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.tools.CityManager;

public class ServerSettingsPresenter extends BasePresenter<ServerSettingsMvpView> {

	@Override
	public void attachView(ServerSettingsMvpView mvpView) {
		super.attachView(mvpView);
		getMvpView().showUrl(appSettings.baseURL());
	}

	@Override
	public void onResume() {

	}

	public void onProdServerButtonPressed() {
		getMvpView().showUrl("https://api.fare-service.example");
	}

	public void onTestServerButtonPressed() {
		getMvpView().showUrl("http://php.staging.fare-service.example");
	}

	public void onApplyButtonPressed(String url, Editable editable) {
		if (!TextUtils.isEmpty(editable)) {
			// The value stays -1 when parsing fails, which is outside the accepted range, so
			// non-numeric input ends in the toast; for example "130" or "abc" keep the old id,
			// while "5" is saved.
			int value = -1;
			try {
				value = Integer.parseInt(editable.toString());
			} catch (Exception e) {
			}
			if (value >= 1 && value <= 128) {
				appSettings.setGroupId(value);
			} else {
				getMvpView().showToast("Введенный Group_ID не был изменен.");
			}
		}

		// The cached saving text, the session and the URL are reset before the restart; the URL is
		// saved even when the group id was rejected.
		CityManager.instance.setSavingSummString(null);
		appSettings.logout();
		appSettings.saveBaseURL(url);

		// Relaunches the app's launcher activity as a new task, clearing the current back stack.
		Intent mStartActivity = Intent.makeRestartActivityTask(
				getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()).getComponent());
		startActivity(mStartActivity);
	}

	public void onClearPropsButtonPressed() {
		CityManager.instance.cleanProperties();
		getActivity().finish();
	}
}
