/*
 * Describes a carsharing app as a TaxiApp singleton whose deep link opens a car screen tagged with
 * the order as a click id, and whose alternative link is the store page.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class URentCar extends TaxiApp {
	public static final URentCar instance = new URentCar();

	private URentCar() {
		super(ID.URentCar, "uRent", R.mipmap.app_urentcar, R.string.taxi_app_urentcar, true, "online.cartrek.urentcar","urentcar");
	}

	@Override
	public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/urentcar";
	}

	public static Intent deepLink(int orderId) {
		// orderId is appended as text, so 42 gives clickid=42.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("urentcar://car?pid=bradazo&c=first&clickid=" + orderId));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=online.cartrek.urentcar"));
	}
}
