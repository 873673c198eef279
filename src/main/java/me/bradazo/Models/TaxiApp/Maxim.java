/*
 * Describes a taxi app as a TaxiApp singleton whose deep link is a custom-action intent rather
 * than a query-string URI. The route travels as a JSON array of two points in one extra, with a
 * fixed referral id and the click id beside it. The install link carries the order id as a
 * tracking parameter.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.bradazo.Models.AddressProvider;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Maxim extends TaxiApp {
	public static final Maxim instance = new Maxim();

	private Maxim() {
		super(ID.Maxim, "maxim", R.mipmap.app_maxim,
				R.string.taxi_app_maxim, false,
				"com.taxsee.taxsee", "maxim");
	}

	public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/maxim"; }

	public static Intent deepLink(Context context, AddressProvider from, AddressProvider to, int clickId) {
		LatLng location = from.getLocation();
		LatLng destination = to.getLocation();

		// Both the custom action and the data scheme must match what the target app registers, or
		// no activity resolves the intent.
		Intent intent = new Intent("maximzakaz.action.ORDER", Uri.parse("maximzakaz://order"));

		final JsonArray points = new JsonArray();
		JsonObject jObj = new JsonObject();
		jObj.addProperty("AddressID", 0);
		jObj.addProperty("AddressName", from.getAddressLine(context));
		jObj.addProperty("Latitude", location.latitude);
		jObj.addProperty("Longitude", location.longitude);

		final JsonObject endObj = new JsonObject();
		endObj.addProperty("AddressID", 0);
		endObj.addProperty("AddressName", to.getAddressLine(context));
		endObj.addProperty("Latitude", destination.latitude);
		endObj.addProperty("Longitude", destination.longitude);
		// Pickup is added before destination, so the array reads in route order: [{pickup},
		// {destination}].
		points.add(jObj);
		points.add(endObj);

		// The array is passed as its JSON text, since a Gson object is not a type an Intent extra
		// can hold.
		intent.putExtra("points", points.toString());

		intent.putExtra("refOrgId", "BRADAZO");
		// Concatenating with an empty string turns the int into text, so clickId 123 becomes
		// "123".
		intent.putExtra("refOrderId", "" + clickId);

		return intent;
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.appsflyer.com/com.taxsee.taxsee?pid=aerotaxi_int&order_id=" + orderId));
	}
}
