/*
 * Describes a taxi app as a TaxiApp singleton that prices through the backend estimate endpoint
 * and opens through a bare scheme link. Its alternative link always points to the store page,
 * whatever the order id.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.bradazo.Models.AddressProvider;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Poehali extends TaxiApp {
	public static final Poehali instance = new Poehali();

	private Poehali() {
		super(ID.Poehali, "poehali", R.mipmap.app_poehali, R.string.taxi_app_poehali, false, "com.taxipoehali", "poehali");
	}

	public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/poehali"; }

	public static Intent deepLink(AddressProvider from, AddressProvider to, int clickID) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("poehalizakaz://"));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.taxipoehali"));
	}
}
