/*
 * Follows LaunchActivity's routing, with a fresh backend server and app per test. start() launches
 * the app with the given flags and no device location. nextScreen returns the class of the
 * activity that launch starts next. The tests check where launch leads and which requests the
 * server logged. They cover the city lookup without a location, the nearest city with one, a
 * denied permission, deep links, and an immediate finish when the main screen is already running.
 */
package me.bradazo.gui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.MyApplication;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.OnboardingActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {

	private BackendServer server;

	private Application start(String... flags) throws Exception {
		server = BackendServer.start();
		return AndroidHost.start(server, null, flags);
	}

	private String nextScreen(Intent intent) throws Exception {
		Intent next = new AndroidHost().nextScreen(intent, 20000);
		return next == null ? null : next.getComponent().getClassName();
	}

	@After
	public void stopServer() {
		// server stays null if BackendServer.start throws, so the teardown checks for that.
		if (server != null) server.stop();
	}

	@Test
	public void launchLoadsTheCityFromTheBackendAndOpensOnboardingForMissingPartnerApps() throws Exception {
		Application app = start();

		assertEquals(OnboardingActivity.class.getName(), nextScreen(new Intent(app, LaunchActivity.class)));
		// Without a device location the city comes from the backend's city lookup.
		assertTrue(server.requests.toString(), server.requests.indexOf("GET /api/v1/getmaximcityex") < server.requests.indexOf("GET /api/v1/props"));
		assertTrue(server.requests.contains("GET /api/v1/onboarding/providers"));
	}

	@Test
	public void theDeviceLocationPicksTheNearestCity() throws Exception {
		Application app = start();
		// The device location is set after the app starts but before the launch screen opens.
		AndroidHost.setLocation(app, "55.79,49.12");

		assertEquals(OnboardingActivity.class.getName(), nextScreen(new Intent(app, LaunchActivity.class)));
		// propsCities lists the city each props call used, and only Kazan is expected here.
		assertEquals("[Kazan]", server.propsCities.toString());
		// With a device location, no backend city lookup is logged.
		assertTrue(!server.requests.contains("GET /api/v1/getmaximcityex"));
	}

	@Test
	public void aDeniedLocationStillLoadsTheCityFromTheBackend() throws Exception {
		Application app = start();
		String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		shadowOf(app).denyPermissions(location);

		Activity launch = new AndroidHost().launch(new Intent(app, LaunchActivity.class), 300, 3000);
		// Both permissions are reported denied with request code 2, calling the activity's
		// permission callback directly.
		launch.onRequestPermissionsResult(2, location, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		AndroidHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertEquals(OnboardingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.requests.contains("GET /api/v1/getmaximcityex"));
	}

	@Test
	public void deepLinksOpenTheMapForHostMapAndTheRouteOtherwise() throws Exception {
		Application app = start();

		// Host map opens MainActivity, while another host, here route with a query, opens
		// RouteActivity.
		assertEquals(MainActivity.class.getName(), nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("bradazo://map")).setClass(app, LaunchActivity.class)));
		assertEquals(RouteActivity.class.getName(), nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("bradazo://route?to=airport")).setClass(app, LaunchActivity.class)));
	}

	@Test
	public void withTheMainScreenStartedTheLaunchScreenJustCloses() throws Exception {
		start();
		// The flag is set on the application singleton before the launch activity is built.
		MyApplication.getInstance().setMainScreenStarted(true);

		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

		assertTrue(launch.isFinishing());
	}
}
