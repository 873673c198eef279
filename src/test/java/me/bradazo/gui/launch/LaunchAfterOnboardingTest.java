/*
 * Checks where LaunchActivity goes once the onboarding flag is saved. start() brings up the
 * backend server and the app with no device location. nextScreen launches the launch screen and
 * returns the class name of the next activity it starts, or null when none comes. With a partner
 * package installed through the shadow PackageManager, the promos request is logged and the
 * fullscreen promo opens. With none installed, the map opens.
 */
package me.bradazo.gui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * Launches once onboarding was shown, in a process of their own (the app keeps the onboarding
 * partners of an earlier launch in its static city state): the stand-in offers promos only for
 * installed partners.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchAfterOnboardingTest {

	private BackendServer server;

	private Application start() throws Exception {
		server = BackendServer.start();
		Application app = AndroidHost.start(server, null, "apps_installing_shown");
		return app;
	}

	private static String nextScreen(Application app) throws Exception {
		Intent next = new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		return next == null ? null : next.getComponent().getClassName();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void promosOfAnInstalledPartnerOpenTheFullscreenPromo() throws Exception {
		Application app = start();
		PackageInfo maxim = new PackageInfo();
		maxim.packageName = "com.taxsee.taxsee";
		// The package is installed before nextScreen runs, so it is already present during launch.
		shadowOf(app.getPackageManager()).installPackage(maxim);

		assertEquals(FullscreenPromoActivity.class.getName(), nextScreen(app));
		// requests holds method-and-path strings, so the promo call is matched by that exact text.
		assertTrue(server.requests.contains("GET /api/v1/onboarding/promos"));
	}

	@Test
	public void withoutPromosTheMapOpens() throws Exception {
		assertEquals(MainActivity.class.getName(), nextScreen(start()));
	}
}
