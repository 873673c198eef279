/*
 * Describes a taxi app as a TaxiApp singleton that opens rides through a scheme link. The link is
 * preset with pickup and dropoff coordinates, readable addresses and a product id. The alternative
 * link is the store page, whatever the order id.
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

public class Uber extends  TaxiApp {
	public static final Uber instance = new Uber();
	/**
	 * A mutable slot on the shared singleton; deepLink takes its product id as a parameter, so
	 * this field is not read in this file.
	 */
	public @Nullable String productId = null;

	private Uber() {
		super(ID.Uber, "uber", R.mipmap.app_uber, R.string.taxi_app_uber, false, "com.ubercab", "uber");
	}

	@Override public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/uber"; }

	/**
	 * Address lines are URI encoded before insertion. A null productId becomes the text
	 * "null", and coordinates use Java's default double text, e.g. 55.75.
	 */
	public static Intent deepLink(Context context, AddressProvider from, AddressProvider to, String productId) {
		// Both addresses must be non-null and return locations, since their coordinates are read
		// directly with no check.
		LatLng location = from.getLocation();
		LatLng destination = to.getLocation();
		return new Intent(Intent.ACTION_VIEW, Uri.parse(
				"uber://?action=setPickup" +
						"&pickup[latitude]=" + location.latitude +
						"&pickup[longitude]=" + location.longitude +
						"&pickup[formatted_address]=" + Uri.encode(from.getAddressLine(context)) +
						"&dropoff[latitude]=" + destination.latitude +
						"&dropoff[longitude]=" + destination.longitude +
						"&dropoff[formatted_address]=" + Uri.encode(to.getAddressLine(context)) +
						"&product_id=" + productId));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab"));
	}
}
