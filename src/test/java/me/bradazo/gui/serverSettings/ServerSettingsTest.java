/*
 * Checks that the server settings screen saves a new base URL, rejects the group value it is
 * given, and restarts the app so that later traffic goes to the new server. Two backends run at
 * once. The app starts pointed at the first one, and the screen is given the second one's address.
 * After the restart, each backend's request log shows which address the app used. Both backends
 * are stopped in the finally block even when an assertion fails.
 */
package me.bradazo.gui.serverSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.ServerSettingsActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerSettingsTest {

	@Test
	public void aNewBaseUrlAndGroupAreSavedAndTheRestartedAppTalksToThatServer() throws Exception {
		BackendServer first = BackendServer.start();
		BackendServer second = BackendServer.start();
		try {
			// Points the saved settings at the first backend, so a request reaching the second one
			// can only come from the value typed below.
			AndroidHost.saveSettings(first.baseUrl());
			Application app = RuntimeEnvironment.getApplication();
			AndroidHost.installProviders(app);
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

			ServerSettingsActivity settings = Robolectric.buildActivity(ServerSettingsActivity.class).setup().get();
			// Runs the tasks that setup posted to the main looper before the fields are edited.
			ShadowLooper.idleMainLooper();
			settings.<android.widget.EditText>findViewById(R.id.server_url).setText(second.baseUrl());
			settings.<android.widget.EditText>findViewById(R.id.ab_group).setText("200");
			settings.findViewById(R.id.apply).performClick();

			Intent restart = shadowOf(app).getNextStartedActivity();
			assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
			assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
			assertEquals(second.baseUrl(), MyApplication.getInstance().getAppSettings().baseURL());
			// A group outside 1..128 is not taken.
			assertEquals(-1, MyApplication.getInstance().getAppSettings().groupId());

			// Drives the restart Intent that the apply click started, so the props request checked
			// below comes from the restarted app.
			new AndroidHost().nextScreen(restart, 20000);

			assertTrue(second.requests.toString(), second.requests.contains("GET /api/v1/props"));
			// An empty request log on the first backend shows that nothing in the test's run
			// reached the old address.
			assertTrue(first.requests.toString(), first.requests.isEmpty());
		} finally {
			first.stop();
			second.stop();
		}
	}
}
