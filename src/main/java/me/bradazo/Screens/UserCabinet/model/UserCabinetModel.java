/*
 * Holds the signed-in user's data for the cabinet screen, loaded from SharedPreferences through
 * AppSettings, and counts taxi apps from CityManager. The cached fields start null, so
 * readSettings must run before isAuthorized, getName or getPhone return anything useful. logout
 * clears both the stored session and these fields. The locality field is written and read directly
 * by the presenter.
 */
package me.bradazo.Screens.UserCabinet.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.Screens.UserCabinet.presenter.UserCabinetModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;

public class UserCabinetModel {

	private Context context;

	/**
	 * Set by the presenter from saved instance state and added to the feedback text when not null.
	 */
	public String locality;

	private String userName;
	private String phone;
	private String token;
	private String userId;

	private UserCabinetModelPresenter presenter;

	//--------------------

	public UserCabinetModel(Context context, UserCabinetModelPresenter presenter) {
		this.context = context;
		this.presenter = presenter;
	}

	//--------------------

	public void destroy() {
		context = null;
		userName = null;
		phone = null;
		token = null;
	}

	//--------------------

	public void readSettings() {
		SharedPreferences settings = AppSettings.preferences(context);

		userName = AppSettings.name(settings);
		phone = AppSettings.phoneNumber(settings);
		userId = AppSettings.userId(settings);
		token = AppSettings.token(settings);
	}

	//--------------------

	public boolean isAuthorized() {
		// The name is not required. Example: a stored token of "" makes this false even when a
		// phone and user id are present.
		return userId != null && token != null && token.length() > 0 && phone != null && phone.length() > 0;
	}

	public String getName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public void logout() {
		AppSettings.logout(context);
		userName = null;
		phone = null;
		token = null;
		userId = null;
	}

	//--------------------

	public int getTaxiAppsTotalCount() {
		List<TaxiApp> taxiApps;

		// An empty or missing filtered list falls back to the full list, e.g. 0 filtered apps out
		// of 7 gives 7, not 0.
		if (CityManager.instance.getFilteredTaxiApps() == null || CityManager.instance.getFilteredTaxiApps().size() == 0)
			taxiApps = CityManager.instance.getTaxiApps();
		else
			taxiApps = CityManager.instance.getFilteredTaxiApps();

		return taxiApps.size();
	}

	public int getTaxiAppsEnabledCount() {
		List<TaxiApp> taxiApps;

		// Chooses the list the same way as getTaxiAppsTotalCount, so the enabled count is taken
		// over the same apps as the total.
		if (CityManager.instance.getFilteredTaxiApps() == null || CityManager.instance.getFilteredTaxiApps().size() == 0)
			taxiApps = CityManager.instance.getTaxiApps();
		else
			taxiApps = CityManager.instance.getFilteredTaxiApps();

		int count = 0;
		SharedPreferences prefs = AppSettings.preferences(context);
		// Each app's enabled flag is read from preferences; with 3 of 7 enabled this returns 3.
		for (TaxiApp ta: taxiApps) {
			if (AppSettings.isTaxiAppEnabled(prefs, ta))
				count++;
		}

		return count;
	}
}
