/*
 * Represents the in-house taxi service as a TaxiApp singleton. Unlike the other apps, its deep
 * link is an explicit intent to this app's own order settings screen rather than an external URI.
 * Its openApp override does nothing, so for this app the shared installed-app, deep-link and store
 * fallback never runs and the callback is never called.
 */
package me.bradazo.Models.TaxiApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.Money;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderSettings.view.OrderSettingsActivity;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

public class FixTaxi extends TaxiApp {
	public static final FixTaxi instance = new FixTaxi();

	private FixTaxi() {
		super(ID.FixTaxi, "fixtaxi", R.mipmap.app_fixtaxi, R.string.taxi_app_fixtaxi, false, "me.aerotaxi", "");
	}

	public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/fixtaxi"; }

	public static Intent deepLink(Context context, AddressProvider from, AddressProvider to, Money price) {
		// The extras travel under fixed keys that the receiving screen must read by the same
		// names, and the addresses and price must be types an Intent extra can carry.
		final Intent intent = new Intent(context, OrderSettingsActivity.class);
		intent.putExtra("first_address", from);
		intent.putExtra("second_address", to);
		intent.putExtra("extra_cost", price);

		return intent;
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=me.aerotaxi"));
	}

	@Override
	public void openApp(Activity activity, MetaOrderIdResponse orderLinks, TaxiOpenCallback callback) { }

}
