/*
 * Drives SearchAddressActivity with an empty query. search() starts the backend server and saves
 * settings and providers. It then seeds one favourite, Home tagged HOME, and one recent address
 * through CacheUtils, waits until both read back, and launches the activity. Each test must call
 * search() first, because it also assigns server and cacheUtils, which stopServer uses. The tests
 * find rows by their visible text and check either the result intent the activity sets or the
 * database after a swipe.
 */
package me.bradazo.gui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.card;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.db.CacheUtils;
import me.bradazo.di.MainEntryPoint;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * The address search with an empty field, as the route opens it: the favourite and recent
 * addresses from the database, a pick returned with its source, a recent one deleted by a swipe.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class RecentAndFavoriteAddressesTest {

	/**
	 * These three fields are assigned in search(), so they are unset until a test calls it.
	 */
	private BackendServer server;
	private Application app;
	private CacheUtils cacheUtils;

	@After
	public void stopServer() {
		server.stop();
		// The database helper outlives the test's application, as it outlives nothing on a phone.
		cacheUtils.cleanDB();
	}

	private Activity search() throws Exception {
		server = BackendServer.start();
		AndroidHost.saveSettings(server.baseUrl(), "apps_installing_shown");
		app = RuntimeEnvironment.getApplication();
		AndroidHost.installProviders(app);
		cacheUtils = MainEntryPoint.create(app).getCacheUtils();
		AddressModel home = new AddressModel("Moscow", "Arbat Street", "10", new LatLng(55.7515, 37.5966), true, "en");
		home.setName("Home");
		home.setTag(AddressTag.HOME);
		cacheUtils.addFavoriteAddressModel(home);
		cacheUtils.addLastAddressModel(new AddressModel("Moscow", "Leninsky Avenue", "30", new LatLng(55.7076, 37.5856), false, "en"));
		// The launch waits until one recent and one favourite row read back, so the screen's first
		// load finds both.
		await(() -> cacheUtils.getLastAddressModels().size() == 1 && cacheUtils.getFavoriteAddressModels().size() == 1);
		return new AndroidHost().launch(new Intent(app, SearchAddressActivity.class), 500, 5000);
	}

	@Test
	public void theEmptyFieldListsFavouritesAndRecentAddressesAndAPickReturnsItsSource() throws Exception {
		Activity search = search();
		View root = search.getWindow().getDecorView();
		await(() -> text(root, "Leninsky Avenue, 30") != null);
		assertNotNull(text(root, "Home"));

		// The recent row is found by its street and house joined with a comma, the text the list
		// shows for it.
		card(root, "Leninsky Avenue, 30").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		// A pick reports its origin under result_src. A recent address must give
		// RESULT_SOURCE_HISTORY, and getIntExtra falls back to 0 if the extra is absent.
		assertEquals(SearchAddressFragment.RESULT_SOURCE_HISTORY, result.getIntExtra("result_src", 0));
		// The picked address comes back parcel-wrapped under result, and unwrapping it shows the
		// house of the recent entry.
		assertEquals("30", ((AddressModel) Parcels.unwrap(result.getParcelableExtra("result"))).getHouse());
	}

	@Test
	public void aSwipeDeletesARecentAddress() throws Exception {
		Activity search = search();
		View root = search.getWindow().getDecorView();
		await(() -> text(root, "Leninsky Avenue, 30") != null);

		View row = card(root, "Leninsky Avenue, 30");
		View list = search.findViewById(me.bradazo.R.id.address_list);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		int[] listAt = new int[2];
		list.getLocationInWindow(listAt);
		// y is the row's vertical centre in the list's own coordinates: the row's window top,
		// minus the list's window top, plus half the row's height. For example, a row at 400 in a
		// list at 150 with height 100 gives 300.
		float y = at[1] - listAt[1] + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// The gesture starts 10 pixels inside the list's right edge. y stays the same for every
		// event, so the motion is purely horizontal.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		// Ten moves follow, 10 ms apart, with the looper advanced by the same time. Each move
		// shifts one tenth of the width to the left, so a width of 1000 puts them at 890, 790,
		// down to -10.
		for (int i = 1; i <= 10; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, list.getWidth() - 10 - i * list.getWidth() / 10f, y, 0));
		}
		// The up event comes at 110 ms, a full width left of the origin, ending the swipe past the
		// list's left edge.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, -list.getWidth(), y, 0));
		// The database is polled until the recent list is empty before the assertions run.
		await(() -> cacheUtils.getLastAddressModels().isEmpty());

		assertTrue(cacheUtils.getLastAddressModels().isEmpty());
		// The favourite is untouched: the swipe removes only the recent entry.
		assertEquals(1, cacheUtils.getFavoriteAddressModels().size());
		// The row's disappearance is awaited separately from the database change.
		await(() -> text(root, "Leninsky Avenue, 30") == null);
		assertNull(text(root, "Leninsky Avenue, 30"));
	}
}
