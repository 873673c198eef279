/*
 * Drives the older address screens and the intro under Robolectric against a local BackendServer
 * stub, checking what each screen returns or starts. The picker and edit screens are built through
 * startForResult, so a calling activity exists and their result code and Intent can be read from
 * the shadow afterwards. Each test starts its own server first, and stopServer stops it after the
 * test.
 */
package me.bradazo.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.Models.Address;
import me.bradazo.Models.AirPort;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.view.PlacesActivity;
import me.bradazo.Screens.AddressPicker.Autocomplete.view.AddressEditActivity;
import me.bradazo.Screens.Intro.view.IntroActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.AppSettings;

/**
 * The older address screens and the intro, each started by its Intent: the city's airports from
 * the props picked and returned, an address's house edited and returned, the intro opening the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class OlderAddressScreensTest {

	/**
	 * Assigned at the start of every test; stopServer calls stop on it afterwards, so a new test
	 * must assign it before anything else.
	 */
	private BackendServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds the screen but registers a calling activity on its shadow before setup runs, so the
	 * caller is already in place while the screen creates itself. The caller is only the app's
	 * package with the placeholder class name "Caller".
	 */
	private static Activity startForResult(Class<? extends Activity> type, Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		shadowOf(controller.get()).setCallingActivity(new ComponentName(intent.getComponent().getPackageName(), "Caller"));
		return controller.setup().get();
	}

	@Test
	public void theCityAirportsFromThePropsAreListedAndThePickReturned() throws Exception {
		server = BackendServer.start();
		Application app = AndroidHost.start(server, null, "apps_installing_shown");
		// Runs the launch screen through to its next screen first, with 20000 as the limit passed,
		// so the app has completed its start before the picker lists the city's airports.
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);

		// City 1 with the airports flag set; the stub's three Moscow airports are expected in the
		// list.
		Activity places = startForResult(PlacesActivity.class, new Intent(app, PlacesActivity.class)
				.putExtra(PlacesActivity.EXTRA_CITY_ID, 1).putExtra(PlacesActivity.EXTRA_TYPE_AIRPORTS, true));
		View root = places.getWindow().getDecorView();
		await(() -> text(root, "Vnukovo") != null);
		assertNotNull(text(root, "Sheremetyevo"));
		assertNotNull(text(root, "Domodedovo"));
		((View) text(root, "Vnukovo").getParent()).performClick();

		// Tapping the row's parent view picks the airport. The screen finishes at once with
		// RESULT_OK and the airport under the "result" extra.
		assertTrue(places.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		AirPort picked = shadowOf(places).getResultIntent().getParcelableExtra("result");
		// The tapped Vnukovo comes back with id 3 and Moscow as its locality.
		assertEquals(3, picked.id);
		assertEquals("Moscow", picked.getLocalityName(app));
	}

	@Test
	public void theEditedHouseIsReturned() throws Exception {
		server = BackendServer.start();
		Application app = AndroidHost.start(server, null, "apps_installing_shown");
		// The house starts empty, so the house and porch typed below are the only edits.
		Address address = new Address("Moscow", "Tverskaya street", "", new LatLng(55.76, 37.61), false, "en");

		Activity edit = startForResult(AddressEditActivity.class, new Intent(app, AddressEditActivity.class)
				.putExtra(AddressEditActivity.EXTRA_ADDRESS, address));
		View root = edit.getWindow().getDecorView();
		assertNotNull(text(root, "Tverskaya street"));
		((EditText) edit.findViewById(R.id.activity_address_edit_house)).setText("12");
		((EditText) edit.findViewById(R.id.activity_address_edit_porch)).setText("3");
		// The OK menu item returns the edited address under EXTRA_RESULT.
		shadowOf(edit).clickMenuItem(R.id.menu_address_edit_ok);

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Address edited = shadowOf(edit).getResultIntent().getParcelableExtra(AddressEditActivity.EXTRA_RESULT);
		assertEquals("12", edited.house);
		assertEquals("3", edited.porch);
		// Only the first 20 characters are compared, which is exactly "Tverskaya street, 12".
		// Whatever getAddressLine adds after the house is left out.
		assertEquals("Tverskaya street, 12", edited.getAddressLine(app).substring(0, 20));
	}

	@Test
	public void theIntroOpensTheMainScreenAndIsNotShownAgain() throws Exception {
		server = BackendServer.start();
		// Started without the extra string that the other tests pass, and with no launch pass
		// before the intro.
		Application app = AndroidHost.start(server, null);

		// Built without an Intent. The start button records that the intro was shown, starts
		// MainActivity and finishes the intro.
		Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		intro.findViewById(R.id.activity_intro_start).performClick();

		assertTrue(AppSettings.introShown(AppSettings.preferences(app)));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}
