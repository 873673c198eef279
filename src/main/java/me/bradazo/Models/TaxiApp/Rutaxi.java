/*
 * Describes a taxi app as a TaxiApp singleton whose deep link encodes a street-level order for
 * both ends: city, street, street id and house. Its install link carries the order id for
 * tracking.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

import me.bradazo.Models.AddressRutaxi;
import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class Rutaxi extends TaxiApp {
	public static final Rutaxi instance = new Rutaxi();

	/**
	 * Address slots held on the shared singleton that persist across uses until reassigned;
	 * deepLink does not read them.
	 */
	public @Nullable AddressRutaxi from = null;
	public @Nullable AddressRutaxi to = null;

	private Rutaxi() {
		super(ID.Rutaxi, "rutaxi", R.mipmap.app_rutaxi, R.string.taxi_app_rutaxi, false, "com.its.rto", "rutaxi");
	}

	@Override public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/rutaxi"; }

	public static Intent deepLink(AddressRutaxi from, AddressRutaxi to) {
		// With either address null, only the bare scheme is opened. With both set, values are
		// inserted as they are, so house 12 gives h1=12, and e1 and com are always sent empty.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(
				(from == null || to == null)
				? "rto://"
				: "rto://order.rutaxi.ru/a.php?&city=" + from.city +
						"&title1=" + from.street +
						"&ob1=" + from.streetId +
						"&h1=" + from.house +
						"&e1=" +
						"&title2=" + to.street +
						"&ob2=" + to.streetId +
						"&h2=" + to.house +
						"&com=" +
						"&src=2gis"));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.appsflyer.com/com.its.rto?af_prt=Fix_taxi_ru&pid=aerotaxi_int&af_click_lookback=7d&c=bradazo&order_id=" + orderId));
	}
}
