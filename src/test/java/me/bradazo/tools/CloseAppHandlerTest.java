/*
 * Checks that stopping the only running activity sends the saved last price request to the backend
 * once and then clears it from settings. ServerSettingsActivity serves only as a screen to start,
 * pause and stop. The node URL points at the same backend, which records the price pushes.
 */
package me.bradazo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import me.bradazo.MyApplication;
import me.bradazo.gui.activity.ServerSettingsActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CloseAppHandlerTest {

	@Test
	public void whenTheWholeAppGoesToTheBackgroundTheLastSearchIsSentOnce() throws Exception {
		BackendServer server = BackendServer.start();
		try {
			AndroidHost.saveSettings(server.baseUrl());
			Application app = RuntimeEnvironment.getApplication();
			AndroidHost.installProviders(app);
			AppSettings settings = MyApplication.getInstance().getAppSettings();
			settings.saveNodeUrl(server.baseUrl());
			// The saved request is a JSON string, and its taxi_class is what the push received by
			// the backend is checked for.
			settings.saveLastRequest("{\"from\":\"55.75,37.62\",\"to\":\"55.80,37.50\",\"taxi_class\":\"econom\",\"group_id\":1}");

			ActivityController<ServerSettingsActivity> screen = Robolectric.buildActivity(ServerSettingsActivity.class).setup();
			screen.pause().stop();
			// Waits up to 250 rounds of 20 ms looper time plus 20 ms sleep for both the push and
			// the clearing, since either may land later than the other.
			for (int i = 0; i < 250 && (server.pricePushes.isEmpty() || settings.lastRequest() != null); i++) {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}

			assertEquals(1, server.pricePushes.size());
			assertEquals("econom", server.pricePushes.values().iterator().next().get("taxi_class").getAsString());
			assertNull(settings.lastRequest());
		} finally {
			server.stop();
		}
	}
}
