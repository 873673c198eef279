/*
 * Checks LocationCenter, built on DefaultLocationProvider, against Robolectric's shadow
 * LocationManager. setUp enables the network provider, and each test then seeds a last known fix
 * made by at and builds a fresh LocationCenter. After each asynchronous call the test drains the
 * main looper with ShadowLooper.idleMainLooper, so callbacks posted there have run before any
 * assertion. One test grants both location permissions and expects the cached fix and a later
 * simulated update. The other grants none and expects null.
 */
package me.bradazo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationCenterTest {

	private Application app;
	private ShadowLocationManager locationManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Every fix built by at names the network provider, so that is the provider switched on
		// here.
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void subscribersHearTheDeviceLocationAndTheLastOneIsKept() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(55.75, 37.61));
		LocationCenter center = new LocationCenter(new DefaultLocationProvider(app));

		// A one-element array lets the lambda store its result, because a Java lambda can only
		// capture effectively final locals.
		Location[] known = new Location[1];
		LocationCenterJavaWrapper.Companion.getLastKnownLocation(center, value -> known[0] = value);
		// Draining the main looper runs any callback the wrapper posted before known[0] is read.
		// The expected 55.75 is the seeded fix.
		ShadowLooper.idleMainLooper();
		assertEquals(55.75, known[0].getLatitude(), 1e-9);

		List<Location> heard = new ArrayList<>();
		center.subscribe(new LocationCallbacks() {
			@Override public void onLocationUpdated(Location location) { heard.add(location); }
			@Override public void onError() { }
		});
		// Idling after subscribe runs any work the subscription posted before the location is
		// simulated.
		ShadowLooper.idleMainLooper();
		Location moved = at(59.93, 30.31);
		locationManager.simulateLocation(moved);
		ShadowLooper.idleMainLooper();

		assertEquals(1, heard.size());
		assertEquals(30.31, heard.get(0).getLongitude(), 1e-9);
		// assertSame checks that the center keeps the very object it handed to subscribers, not an
		// equal one.
		assertSame(heard.get(0), center.getLastLocation());
	}

	@Test
	public void withoutPermissionThereIsNoLastKnownLocation() {
		// The fix is seeded exactly as in the first test, but no permissions are granted.
		locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(55.75, 37.61));
		// The array starts with a non-null fix, so the null assertion proves the callback ran and
		// wrote null, rather than never running.
		Location[] known = { at(0, 0) };
		LocationCenterJavaWrapper.Companion.getLastKnownLocation(
				new LocationCenter(new DefaultLocationProvider(app)), value -> known[0] = value);
		ShadowLooper.idleMainLooper();
		assertEquals(null, known[0]);
	}
}
