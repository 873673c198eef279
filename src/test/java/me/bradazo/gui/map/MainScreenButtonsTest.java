/*
 * Checks the main screen's buttons after the address under the pin has loaded. start() runs the
 * backend server and the app at a fixed device location with onboarding marked shown. awaitAddress
 * waits for the street label that location yields. The first test launches through LaunchActivity,
 * then inspects the intents each button starts and the screens opened by EventBus events. The
 * second builds MainActivity directly with as_done set and expects the right button to return the
 * address as a result.
 */
package me.bradazo.gui.map;

import static org.junit.Assert.assertEquals;
import static me.bradazo.stub.AndroidHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.Models.AddressModel;
import me.bradazo.R;
import me.bradazo.event.ShowFullScreenEvent;
import me.bradazo.event.ShowScreenEvent;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * The map screen's buttons once the address under the pin is known.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenButtonsTest {

	private BackendServer server;
	private Application app;

	@After
	public void stopServer() {
		server.stop();
	}

	private void start() throws Exception {
		server = BackendServer.start();
		app = AndroidHost.start(server, "55.7577,37.6117", "apps_installing_shown");
	}

	private static void awaitAddress(Activity main) throws InterruptedException {
		// The street label reaching this text is the sign the address is known, and every button
		// check depends on it.
		await(() -> "Tverskaya Street, 7".contentEquals(((TextView) main.findViewById(R.id.main_street)).getText()));
	}

	@Test
	public void theRightButtonOpensTheRouteTheLeftOneTheSearchAndAPushItsScreen() throws Exception {
		start();
		Activity main = new AndroidHost().launch(new Intent(app, LaunchActivity.class), 1000, 20000);
		awaitAddress(main);
		// A new device's points cover the city's cheapest paid promo: the shop button is accented.
		assertEquals(View.VISIBLE, main.findViewById(R.id.shop_circle).getVisibility());

		main.findViewById(R.id.main_rightButton).performClick();
		// The route intent carries the address under the pin as its starting point.
		Intent route = shadowOf(app).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
		AddressModel from = Parcels.unwrap(route.getParcelableExtra("initial_address"));
		assertEquals("Tverskaya Street", from.getStreet());

		main.findViewById(R.id.main_leftButton).performClick();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
		// The search is told to hand its pick back to MainActivity through result_subscriber.
		assertEquals("MainActivity", search.getStringExtra("result_subscriber"));

		// What a push posts while the main screen runs opens that screen.
		EventBus.getDefault().post(new ShowScreenEvent(PromoListActivity.class.getName()));
		assertEquals(PromoListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A fullscreen event with a null payload still opens FullscreenPromoActivity.
		EventBus.getDefault().post(new ShowFullScreenEvent(null));
		assertEquals(FullscreenPromoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startedForAResultTheRightButtonReturnsTheAddress() throws Exception {
		start();
		// The launch flow runs to its next screen before MainActivity is built by hand.
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		// With as_done set, the screen is expected to return a result instead of opening the
		// route.
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
				.putExtra("as_done", true)).setup().get();
		awaitAddress(main);
		// A new device's points cover the city's cheapest paid promo: the shop button is accented.
		assertEquals(View.VISIBLE, main.findViewById(R.id.shop_circle).getVisibility());

		main.findViewById(R.id.main_rightButton).performClick();
		// The right button sets RESULT_OK and puts the pin's address, house 7, under result.
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		AddressModel result = Parcels.unwrap(shadowOf(main).getResultIntent().getParcelableExtra("result"));
		assertEquals("7", result.getHouse());
	}
}
