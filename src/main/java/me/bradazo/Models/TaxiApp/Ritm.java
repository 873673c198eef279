/*
 * Describes a taxi app as a TaxiApp singleton with an estimate endpoint on the backend and the
 * store page as its alternative link, whatever the order id.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

import me.bradazo.Models.AddressRutaxi;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Ritm extends TaxiApp {
	public static final Ritm instance = new Ritm();

	/**
	 * Nullable address slots held on the shared singleton, so a value set here stays until it is
	 * overwritten; deepLink takes its addresses as parameters instead.
	 */
	public @Nullable AddressRutaxi from = null;
	public @Nullable AddressRutaxi to = null;

	private Ritm() {
		super(ID.Ritm, "ritm", R.mipmap.app_ritm, R.string.taxi_app_ritm, false, "com.boloid.taxiritm", "ritm");
	}

	@Override public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/ritm"; }

	public static Intent deepLink(AddressRutaxi from, AddressRutaxi to) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(""));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.boloid.taxiritm"));
	}
}
