/*
 * Runs once for each geocoder row. The type is set on BackendServer, and call is the host and path
 * that geocoder's lookup must appear under in the request log. Each run launches LaunchActivity at
 * a fixed location and waits for the street label. It then checks the street, the city and the
 * logged call, finds the map fragment and gets its GoogleMap, and checks that the camera sits on
 * the device's latitude. Finally it drags the camera and waits for the new street.
 */
package me.bradazo.gui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.R;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * The map screen with each geocoder the props can name: centred on the device's location, it
 * shows the stand-in's address there in that service's format, and after a drag the address
 * where the camera stopped.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapTest {

	/**
	 * For the mapbox row the path embeds the device's coordinates, longitude first:
	 * 37.6117,55.7577.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> geocoders() {
		return Arrays.asList(new Object[][]{
				{"yandex", "geocode-maps.yandex.ru/1.x/"},
				{"yandex_places", "geocode-maps.yandex.ru/1.x/"},
				{"2gis", "catalog.api.2gis.ru/3.0/items/geocode"},
				{"google", "maps.googleapis.com/maps/api/geocode/json"},
				{"here", "reverse.geocoder.api.here.com/6.2/reversegeocode.json"},
				{"mapbox", "api.mapbox.com/geocoding/v5/mapbox.places/37.6117,55.7577.json"},
				{"maxim", "cabinet.taximaxim.ru/Services/Public.svc/AddressesEx"}});
	}

	private final String geocoderType;
	private final String call;
	private BackendServer server;

	public MapTest(String geocoderType, String call) {
		this.geocoderType = geocoderType;
		this.call = call;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theMapShowsTheAddressWhereTheCameraStops() throws Exception {
		server = BackendServer.start();
		server.geocoderType = geocoderType;
		Application app = AndroidHost.start(server, "55.7577,37.6117", "apps_installing_shown");

		Activity main = new AndroidHost().launch(new Intent(app, LaunchActivity.class), 1000, 20000);
		assertEquals(MainActivity.class, main.getClass());
		TextView street = main.findViewById(R.id.main_street);
		TextView city = main.findViewById(R.id.main_city);
		await(() -> "Tverskaya Street, 7".contentEquals(street.getText()));
		// The failure message prints all logged requests, which shows which lookup ran when the
		// text differs.
		assertEquals(server.requests.toString(), "Tverskaya Street, 7", street.getText().toString());
		assertEquals("Moscow", city.getText().toString());
		assertTrue(server.requests.toString(), server.requests.contains("GET " + call));

		SupportMapFragment mapFragment = null;
		// The map fragment sits in the child manager of one of the activity's fragments, so each
		// top-level fragment is checked.
		for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment.getChildFragmentManager().findFragmentById(R.id.main_mapFragment) != null) {
				mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.main_mapFragment);
			}
		}
		GoogleMap[] map = new GoogleMap[1];
		// getMapAsync hands the map to a callback, and the array holds it for the await.
		mapFragment.getMapAsync(ready -> map[0] = ready);
		await(() -> map[0] != null);
		assertEquals(55.7577, map[0].getCameraPosition().target.latitude, 1e-6);

		// Moving the camera to the second point must lead to a new lookup, whose result replaces
		// the street label.
		map[0].dragCamera(new LatLng(55.7516, 37.5965));
		await(() -> "Arbat Street, 10".contentEquals(street.getText()));
		assertEquals("Arbat Street, 10", street.getText().toString());
	}
}
