/*
 * Describes one carsharing app as a TaxiApp singleton. It holds an estimate endpoint on the app's
 * own backend, a bare scheme link that opens the installed app, and a tracked install link that
 * carries the order id.
 */
package me.bradazo.Models.TaxiApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.bradazo.R;
import me.bradazo.tools.Http.HttpHelper;

public class BelkaCar extends TaxiApp {
	public static final BelkaCar instance = new BelkaCar();

	private BelkaCar() {
		super(ID.BelkaCar, "belka", R.mipmap.app_belkacar, R.string.taxi_app_belkacar, true, "ru.belkacar.belkacar", "belka");
	}

	@Override public String priceURL(Context context) {
		return HttpHelper.baseUrl(context) + "/api/metataxi/v1/estimate/belka"; }

	public static Intent deepLink() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("belkacar://"));
	}

	@Override
	public Intent alterLinkIntent(int orderId) {
		// The order id is appended as the last query value, so orderId 42 ends the link with
		// order_id=42.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.appsflyer.com/ru.belkacar.belkacar?pid=aerotaxi_int&af_click_lookback=7d&c=FixTaxi&order_id=" + orderId));
	}
}
