package me.bradazo.gui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;


import me.bradazo.Models.AddressModel;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.event.ChangeAddressEvent;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.CityManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class RouteTest {

	private BackendServer server;
	private Application app;

	@After
	public void stopServer() {
		server.stop();
	}

	private static AddressModel address(String street, double lat, double lng) {
		AddressModel address = new AddressModel("Moscow", street, "1", new LatLng(lat, lng), false, "en");
		address.setAddressName(street + ", 1");
		return address;
	}

	private void launch() throws Exception {
		server = BackendServer.start();
		AndroidHost.saveSettings(server.baseUrl(), "apps_installing_shown");
		app = RuntimeEnvironment.getApplication();
		AndroidHost.installProviders(app);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
	}

	/** The route screen for two points, once the first tab's prices are in. */
	private Activity route(AddressModel from, AddressModel to, int prices) throws Exception {
		Activity route = Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)
				.putExtra(RouteActivity.EXTRA_INITIAL_ADDRESS, Parcels.wrap(from))).setup().get();
		EventBus.getDefault().post(new ChangeAddressEvent(from, to));
		await(() -> text(route.getWindow().getDecorView(), "Maxim") != null && server.loggedPrices.size() >= prices);
		return route;
	}

	@Test
	public void aPartnerSwitchedOffIsNotAsked() throws Exception {
		launch();
		MyApplication.getInstance().getAppSettings().setTaxiAppEnabled(CityManager.instance.getTaxiAppByProvider("yandex"), false);

		Activity route = route(address("Arbat street", 55.7520, 37.5920), address("Mira avenue", 55.7800, 37.6330), 2);

		assertNull(text(route.getWindow().getDecorView(), "Yandex Go"));
		assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.endsWith("/estimate/yandex")));
	}

	@Test
	public void aRouteShowsEachPartnersPriceAndATapRecordsTheOrderAndOpensThePartner() throws Exception {
		launch();
		Activity route = route(address("Tverskaya street", 55.7577, 37.6116), address("Leninsky avenue", 55.7000, 37.5800), 3);

		assertTrue(server.requests.toString(), server.requests.contains("GET /api/metataxi/v1/taxi_classes"));
		TextView maxim = text(route.getWindow().getDecorView(), "Maxim");
		assertNotNull(maxim);
		View row = maxim;
		while (row.getId() != R.id.item_taxi_app_content) row = (View) row.getParent();
		String price = ((TextView) row.findViewById(R.id.item_taxi_app_price)).getText().toString();
		assertTrue(price, price.endsWith("₽"));

		// The search earned 5 points on top of 300, enough for a promo, so the banner shows the balance and opens the gifts.
		await(() -> route.findViewById(R.id.promo_shop_layout).getVisibility() == View.VISIBLE);
		assertEquals("Your balance: 305 points", ((TextView) route.findViewById(R.id.promo_shop_text)).getText().toString());
		route.findViewById(R.id.promo_shop_layout).performClick();
		Intent gifts = shadowOf(app).getNextStartedActivity();
		assertEquals(PromoListActivity.class.getName(), gifts.getComponent().getClassName());
		assertEquals("serp", gifts.getStringExtra("launch_shop_sourse"));

		row.performClick();
		await(() -> !server.orders.isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("maxim", server.orders.get(0).get("provider").getAsString());
		assertEquals("https://play.google.com/store/apps/details?id=com.taxsee.taxsee", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void anInstalledPartnerOpensWithTheOrdersDeepLink() throws Exception {
		launch();
		PackageInfo maximApp = new PackageInfo();
		maximApp.packageName = "com.taxsee.taxsee";
		shadowOf(app.getPackageManager()).installPackage(maximApp);
		Activity route = route(address("Arbat street", 55.7520, 37.5920), address("Mira avenue", 55.7800, 37.6330), 3);

		View row = text(route.getWindow().getDecorView(), "Maxim");
		while (row.getId() != R.id.item_taxi_app_content) row = (View) row.getParent();
		row.performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null && server.requests.contains("POST /api/metataxi/v1/set_meta_order_deeplink"));
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals("maximzakaz.action.ORDER", order.getAction());
		assertEquals("1", order.getStringExtra("refOrderId"));
	}
}
