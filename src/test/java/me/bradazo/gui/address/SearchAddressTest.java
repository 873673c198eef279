/*
 * Runs once for each row of geocoders(). The type is set on BackendServer, and description is the
 * text that geocoder's match shows in the list. Each run launches LaunchActivity at a fixed device
 * location and waits for the map's street label. It then clicks the left button, launches the
 * search that click started, types "arbat" and waits for the match. Finally it clicks the match
 * and checks the RouteActivity intent and the address it carries.
 */
package me.bradazo.gui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.card;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.Models.AddressModel;
import me.bradazo.R;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * The address search opened by the map's left button, with each geocoder the props can name:
 * a typed query lists the stand-in's matches in that service's format, and a pick opens the
 * route from the picked address.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchAddressTest {

	/**
	 * The runner builds one instance per row, and name = "{0}" labels each run by its geocoder
	 * type.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> geocoders() {
		return Arrays.asList(new Object[][]{
				{"yandex", "Moscow, Russia"},
				{"yandex_places", "Arbat Street, 10, Moscow"},
				{"2gis", "Moscow, Arbat Street, 10"},
				{"google", "Moscow"},
				{"here", "Moscow"},
				{"mapbox", "Arbat Street 10, Moscow"},
				{"maxim", "Moscow"}});
	}

	/**
	 * Both final fields come from the row via the constructor.
	 */
	private final String geocoderType;
	private final String description;
	private BackendServer server;

	public SearchAddressTest(String geocoderType, String description) {
		this.geocoderType = geocoderType;
		this.description = description;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aTypedQueryListsMatchesAndAPickOpensTheRoute() throws Exception {
		server = BackendServer.start();
		server.geocoderType = geocoderType;
		Application app = AndroidHost.start(server, "55.7577,37.6117", "apps_installing_shown");
		AndroidHost host = new AndroidHost();
		Activity main = host.launch(new Intent(app, LaunchActivity.class), 1000, 20000);
		// The street label reaching this text shows the main screen is up with its address, which
		// the left button needs.
		await(() -> "Tverskaya Street, 7".contentEquals(((TextView) main.findViewById(R.id.main_street)).getText()));

		main.findViewById(R.id.main_leftButton).performClick();
		// getNextStartedActivity returns the intent the click recorded, and launching it opens the
		// real search screen.
		Activity search = host.launch(shadowOf(app).getNextStartedActivity(), 500, 5000);
		((EditText) search.findViewById(R.id.search_view)).setText("arbat");
		await(() -> text(search.getWindow().getDecorView(), description) != null);
		// Each format must also show the street and house line. The failure message prints the
		// requests the server logged.
		assertTrue(server.requests.toString(), text(search.getWindow().getDecorView(), "Arbat Street, 10") != null);

		card(search.getWindow().getDecorView(), description).performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent route = shadowOf(app).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
		// The extra's key is spelt initial_address_sourse, as the app reads it. getIntExtra gives
		// 0 when it is missing.
		assertEquals(4, route.getIntExtra("initial_address_sourse", 0));
		AddressModel picked = Parcels.unwrap(route.getParcelableExtra("initial_address"));
		assertEquals("Arbat Street, 10", picked.getSearchAddressLine());
		// The latitude 55.7515 belongs to the match, not the device's 55.7577, so the route starts
		// from the pick.
		assertEquals(55.7515, picked.getLatitude(), 1e-6);
	}
}
