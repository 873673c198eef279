/*
 * Describes a taxi app as a TaxiApp singleton that opens a route in the app from the coordinates
 * of the two endpoints. It offers the store page as its alternative link.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.Models.AddressProvider;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Yandex extends TaxiApp {
	public static final Yandex instance = new Yandex();

	private Yandex() {
		super(ID.Yandex, "yasha", R.mipmap.app_yandex, R.string.taxi_app_yandex, false, "ru.yandex.taxi", "yandex");
	}

	public String priceURL(Context context) { return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/yandex"; }

	public static Intent deepLink(AddressProvider from, AddressProvider to, int clickID) {
		LatLng location = from.getLocation();
		LatLng destination = to.getLocation();
		// Only coordinates go into the link, as Java's default double text, so a pickup at 55.75,
		// 37.61 gives start-lat=55.75&start-lon=37.61.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(
				"yandextaxi://route?" +
						"start-lat=" + location.latitude +
						"&start-lon=" + location.longitude +
						"&end-lat=" + destination.latitude +
						"&end-lon=" + destination.longitude));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.yandex.taxi"));
	}
}
