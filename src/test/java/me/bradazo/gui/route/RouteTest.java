/*
 * Exercises the route screen against a local BackendServer. It covers ride deep links,
 * switched-off partners, picking a destination in search, price rows and tabs, the points banner,
 * recorded orders, and each way a partner is opened: store page, order deep link, phone dial and
 * promo code copy. A new server starts before each test, so a test can adjust it before calling
 * launch or launchIn. Those start the app, optionally at a location, and run LaunchActivity once.
 * route then builds RouteActivity and posts a ChangeAddressEvent, waiting until a row is drawn and
 * enough prices are logged. row climbs from a partner's name to its price row.
 */
package me.bradazo.gui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.card;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;


import me.bradazo.Models.AddressModel;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.event.ChangeAddressEvent;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.CityManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class RouteTest {

	private BackendServer server;
	private Application app;

	@Before
	public void startServer() throws Exception {
		// Started before each test, so server fields can be set before the app launches, as the
		// built-in client test does.
		server = BackendServer.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// A test's route screens stay subscribed to the default bus (the sandbox keeps its
		// statics); the next test starts with a new bus, so they ask no prices for its route.
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/**
	 * Every address is in Moscow at house 1, and its display name is "<street>, 1", which the
	 * order deep link test looks for.
	 */
	private static AddressModel address(String street, double lat, double lng) {
		AddressModel address = new AddressModel("Moscow", street, "1", new LatLng(lat, lng), false, "en");
		address.setAddressName(street + ", 1");
		return address;
	}

	private void launch() throws Exception {
		launchIn(null);
	}

	/** The app started at a location, "lat,lng" (none: the backend's first city). */
	private void launchIn(String location) throws Exception {
		// location is a "lat,lng" string passed to AndroidHost.start; LaunchActivity then runs
		// once so the city's partners load.
		app = AndroidHost.start(server, location, "apps_installing_shown");
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
	}

	/** The route screen for two points, once the first tab's prices are in. */
	private Activity route(AddressModel from, AddressModel to, int prices) throws Exception {
		// The from address goes in as the initial address extra. Posting the pair as a
		// ChangeAddressEvent is what makes the screen ask for prices.
		Activity route = Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)
				.putExtra(RouteActivity.EXTRA_INITIAL_ADDRESS, Parcels.wrap(from))).setup().get();
		EventBus.getDefault().post(new ChangeAddressEvent(from, to));
		// prices is the minimum number of price records the server must have logged; with 0, the
		// wait ends as soon as the row appears.
		await(() -> text(route.getWindow().getDecorView(), "Maxim") != null && server.loggedPrices.size() >= prices);
		return route;
	}

	/** The price row of a partner. */
	private static View row(Activity route, String name) {
		// The name must be on screen, because text returns null otherwise. The loop climbs parents
		// until it reaches the view with id item_taxi_app_content.
		View row = text(route.getWindow().getDecorView(), name);
		while (row.getId() != R.id.item_taxi_app_content) row = (View) row.getParent();
		return row;
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The route that a ride link opens from the launcher, once its points are looked up. */
	private Activity linkedRoute(String link) throws Exception {
		// The view intent is addressed to LaunchActivity explicitly, and nextScreen returns the
		// intent it starts next, which is the route.
		Intent next = new AndroidHost().nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, LaunchActivity.class), 20000);
		Activity route = Robolectric.buildActivity(RouteActivity.class, next).setup().get();
		// A non-empty pickup field shows that the link's points have been looked up.
		await(() -> !route.<TextView>findViewById(R.id.route_from_field).getText().toString().isEmpty());
		return route;
	}

	@Test
	public void aRideLinkOpensTheRouteWithItsPickupAndDropoffAndTheirPrices() throws Exception {
		app = AndroidHost.start(server, null);
		Activity route = linkedRoute("bradazo://ride?pickup[latitude]=55.7577&pickup[longitude]=37.6117&dropoff[formatted_address]=Leninsky Avenue 30");
		await(() -> text(route.getWindow().getDecorView(), "Maxim") != null);

		// The pickup coordinates are turned into a street address, and the dropoff's formatted
		// address is shown in the "street, house" form: "Leninsky Avenue 30" becomes "Leninsky
		// Avenue, 30".
		assertEquals("Tverskaya Street, 7", route.<TextView>findViewById(R.id.route_from_field).getText().toString());
		assertEquals("Leninsky Avenue, 30", route.<TextView>findViewById(R.id.route_to_field).getText().toString());
		assertNotNull(text(route.getWindow().getDecorView(), "Maxim"));

		// A dropoff that the geocoder does not find stays empty.
		Activity unknown = linkedRoute("bradazo://ride?pickup[latitude]=55.7577&pickup[longitude]=37.6117&dropoff[formatted_address]=Nowhere");
		// Only the dropoff is checked; the pickup is the same as in the first link.
		assertEquals("", unknown.<TextView>findViewById(R.id.route_to_field).getText().toString());

		// A link without a query opens the route with both ends empty.
		Intent bare = new AndroidHost().nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("bradazo://ride")).setClass(app, LaunchActivity.class), 20000);
		// With no query there is nothing to look up, so the fields are read right after setup
		// without waiting.
		Activity empty = Robolectric.buildActivity(RouteActivity.class, bare).setup().get();
		assertEquals("", empty.<TextView>findViewById(R.id.route_from_field).getText().toString());
	}

	@Test
	public void aPartnerSwitchedOffIsNotAsked() throws Exception {
		launch();
		// Switched off before the route is built, so the screen must neither draw the row nor
		// request that partner's estimate.
		MyApplication.getInstance().getAppSettings().setTaxiAppEnabled(CityManager.instance.getTaxiAppByProvider("yandex"), false);

		Activity route = route(address("Arbat street", 55.7520, 37.5920), address("Mira avenue", 55.7800, 37.6330), 2);

		assertNull(text(route.getWindow().getDecorView(), "Yandex Go"));
		// No request path ending in /estimate/yandex reached the server.
		assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.endsWith("/estimate/yandex")));
	}

	@Test
	public void aDestinationPickedInTheSearchShowsPricesPerClassAndATapRecordsTheOrderAndOpensThePartner() throws Exception {
		launch();
		// Opened through AndroidHost.launch with only a pickup; the dropoff comes from the search
		// screen.
		Activity route = new AndroidHost().launch(new Intent(app, RouteActivity.class).putExtra(RouteActivity.EXTRA_INITIAL_ADDRESS,
				Parcels.wrap(address("Tverskaya street", 55.7577, 37.6116))), 300, 3000);
		route.findViewById(R.id.route_to_field).performClick();
		// The intent is kept so that the search's result can be handed back against it.
		Intent toSearch = shadowOf(app).getNextStartedActivity();
		Activity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
		search.<EditText>findViewById(R.id.search_view).setText("leninsky");
		await(() -> card(search.getWindow().getDecorView(), "Leninsky Avenue, 30") != null);
		card(search.getWindow().getDecorView(), "Leninsky Avenue, 30").performClick();
		// The search's result code and intent are passed to the route with receiveResult, as if
		// the route had started the search for a result.
		shadowOf(route).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		await(() -> text(route.getWindow().getDecorView(), "Maxim") != null && server.loggedPrices.size() >= 3);

		TabLayout tabs = route.findViewById(R.id.tabs);
		// Four tabs are shown, and the taxi_classes request must have been made.
		assertEquals(4, tabs.getTabCount());
		assertTrue(server.requests.toString(), server.requests.contains("GET /api/metataxi/v1/taxi_classes"));
		View row = row(route, "Maxim");
		String price = shown(row, R.id.item_taxi_app_price);
		// Prices end with the ruble sign.
		assertTrue(price, price.endsWith("₽"));
		// inDrive's tariff is the lowest here: its price alone stands white on the filled background.
		await(() -> text(route.getWindow().getDecorView(), "inDrive") != null);
		// Only the lowest-priced row draws its price in white; the first partner's row is checked
		// not to.
		assertEquals(Color.WHITE, row(route, "inDrive").<TextView>findViewById(R.id.item_taxi_app_price).getCurrentTextColor());
		assertNotEquals(Color.WHITE, row.<TextView>findViewById(R.id.item_taxi_app_price).getCurrentTextColor());

		// The search earned 5 points on top of 300, enough for a promo, so the banner shows the balance and opens the gifts.
		await(() -> route.findViewById(R.id.promo_shop_layout).getVisibility() == View.VISIBLE);
		// The banner text is matched in English, so this assertion depends on the default locale's
		// strings.
		assertEquals("Your balance: 305 points", ((TextView) route.findViewById(R.id.promo_shop_text)).getText().toString());
		route.findViewById(R.id.promo_shop_layout).performClick();
		Intent gifts = shadowOf(app).getNextStartedActivity();
		assertEquals(PromoListActivity.class.getName(), gifts.getComponent().getClassName());
		// The gift screen is told it was opened from the search results, as "serp" under the
		// launch_shop_sourse extra.
		assertEquals("serp", gifts.getStringExtra("launch_shop_sourse"));

		// The package is not installed, so tapping the row records an order and starts its store
		// page.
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
		// A PackageInfo alone, with no launcher or filter, is enough for the app to send the
		// partner's order action.
		shadowOf(app.getPackageManager()).installPackage(maximApp);
		Activity route = route(address("Arbat street", 55.7520, 37.5920), address("Mira avenue", 55.7800, 37.6330), 3);

		row(route, "Maxim").performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null && server.requests.contains("POST /api/metataxi/v1/set_meta_order_deeplink"));
		Intent order = shadowOf(app).getNextStartedActivity();
		// The order intent uses the partner's own action, and refOrderId is "1" because this is
		// the first order the server recorded.
		assertEquals("maximzakaz.action.ORDER", order.getAction());
		assertEquals("1", order.getStringExtra("refOrderId"));
		String points = order.getStringExtra("points");
		// points is a JSON string holding both addresses: the pickup's AddressName "Arbat street,
		// 1" comes from address, and the Latitude 55.78 from the dropoff.
		assertTrue(points, points.contains("\"AddressName\":\"Arbat street, 1\"") && points.contains("\"Latitude\":55.78"));
	}

	@Test
	public void theBuiltInYandexClientAsksYandexAndLogsHighDemand() throws Exception {
		// Set before launch so the app picks these up at startup; the surge of 1.5 is the
		// multiplier expected in the logged price.
		server.yandexClientBuiltIn = true;
		server.yandexTaxi.surge = 1.5f;
		launch();
		Activity route = route(address("Tverskaya street", 55.7577, 37.6116), address("Leninsky avenue", 55.7000, 37.5800), 3);
		await(() -> text(route.getWindow().getDecorView(), "Yandex Go") != null);

		// The built-in client makes its own three requests to the partner's hosts instead of
		// calling the backend's estimate endpoint.
		assertTrue(server.requests.toString(), server.requests.containsAll(java.util.List.of("GET taxi.yandex.ru/",
				"POST taxi.yandex.ru/3.0/nearestzone", "POST tc.mobile.yandex.net/3.0/routestats")));
		assertTrue(server.requests.stream().noneMatch(r -> r.endsWith("/estimate/yandex")));
		// The econom-class record is picked from everything the server logged.
		com.google.gson.JsonObject logged = server.loggedPrices.stream()
				.filter(price -> "econom".equals(price.get("taxi_class").getAsString())).findFirst().get();
		assertEquals("yandex", logged.get("provider").getAsString());
		assertTrue(logged.get("high_demand").getAsBoolean());
		assertEquals(1.5, logged.get("high_demand_value").getAsDouble(), 1e-6);
		// Yandex's tariff in the stand-in: 99 + 12 per km, here times 1.5
		double km = logged.get("ride_distance").getAsDouble();
		// The two points are about 6.7 km apart, with a tolerance of 0.1.
		assertEquals(6.7, km, 0.1);
		// At 6.7 km: (99 + 12 × 6.7) × 1.5 = (99 + 80.4) × 1.5 = 269.1, within a tolerance of 1.5.
		assertEquals((99 + 12 * km) * 1.5, logged.get("price").getAsDouble(), 1.5);
	}

	@Test
	public void aPhonePartnersPriceTellsItsCodeThenDialsItsNumber() throws Exception {
		// The app starts at a location other than the default city, where this phone-order partner
		// is listed.
		launchIn("55.7961,49.1064");
		// 0 logged prices are required, so route returns as soon as its first row is drawn.
		Activity route = route(address("Bauman street", 55.7880, 49.1221), address("Pushkin street", 55.7900, 49.1300), 0);
		await(() -> text(route.getWindow().getDecorView(), "RuTaxi") != null);

		row(route, "RuTaxi").performClick();
		await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pre-call dialog shows the precall_promo_text string filled with the partner's code.
		assertNotNull(text(dialog.getWindow().getDecorView(), app.getString(R.string.precall_promo_text, "RUTAXI")));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the partner's number, and an order with its provider is recorded
		// as well.
		assertEquals("tel:+78432000000", dial.getDataString());
		assertEquals("rutaxi", server.orders.get(0).get("provider").getAsString());
	}

	@Test
	public void carsharingScootersHiddenPricesHighlightsAndDiscountsShowAsSuch() throws Exception {
		launchIn("59.9343,30.3351");
		// One logged price is enough here; the await below waits for each of the three rows.
		Activity route = route(address("Nevsky avenue", 59.9356, 30.3259), address("Palace square", 59.9398, 30.3146), 1);
		await(() -> text(route.getWindow().getDecorView(), "BelkaCar") != null && text(route.getWindow().getDecorView(), "Urent") != null
				&& text(route.getWindow().getDecorView(), "Gett") != null);

		View belkaCar = row(route, "BelkaCar");
		// A carsharing row shows the carsharing description and the open label in place of a
		// price.
		assertEquals(app.getString(R.string.taxi_app_carsharing), shown(belkaCar, R.id.item_taxi_app_description));
		assertEquals(app.getString(R.string.activity_route_open), shown(belkaCar, R.id.item_taxi_app_price));
		View urent = row(route, "Urent");
		assertEquals(app.getString(R.string.taxi_app_scooter), shown(urent, R.id.item_taxi_app_description));
		// A scooter row shows Unlock as its price, and the distance to the scooter as its info.
		assertEquals("Unlock", shown(urent, R.id.item_taxi_app_price));
		assertEquals("120 м до самоката", shown(urent, R.id.item_taxi_app_info));
		View gett = row(route, "Gett");
		// The highlight text and the promo code are shown in their own fields on the row.
		assertEquals("Fast pick-up", shown(gett, R.id.highlighted_text));
		assertEquals("GETT300", shown(gett, R.id.promo_code));
		// Tapping this row copies its promo code to the clipboard.
		gett.performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GETT300", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
