/*
 * Describes a taxi app as a TaxiApp singleton that prices rides through the backend estimate
 * endpoint. It opens rides through an http link built from the pickup and dropoff coordinates and
 * a product id. alterLinkIntent always returns the store page, whatever the order id.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.Models.AddressProvider;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Gett extends  TaxiApp {
	public static final Gett instance = new Gett();
	/**
	 * Mutable state on the shared singleton, null until some caller assigns it; deepLink takes its
	 * product id as a parameter instead of reading this field.
	 */
	@Nullable
	public String productId = null;

	private Gett() {
		super(ID.Gett, "gett", R.mipmap.app_gett, R.string.taxi_app_gett, false, "com.gettaxi.android", "gett");
	}

	@Override public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/gett"; }

	public static Intent deepLink(AddressProvider from, AddressProvider to, String productId) {
		LatLng location = from.getLocation();
		LatLng destination = to.getLocation();
		// Coordinates use Java's default double text, so a latitude of 55.75 gives
		// pickup_latitude=55.75, and a null productId becomes the text null.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(
				"http://b.gett.com/Fixtaxi?" +
						"pickup_latitude=" + location.latitude +
						"&pickup_longitude=" + location.longitude +
						"&dropoff_latitude=" + destination.latitude +
						"&dropoff_longitude=" + destination.longitude +
						"&product_id=" + productId));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gettaxi.android"));
	}
}
