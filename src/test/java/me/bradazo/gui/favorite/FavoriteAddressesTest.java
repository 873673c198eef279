/*
 * Covers favourite addresses from creation through listing, deletion and editing. start() brings
 * up the backend server, settings and providers and must run first, since stopServer uses server
 * and app. newFavorite opens NewFavoriteAddressActivity with a picked address in its intent, and
 * saveGym names it, taps the heart tag and saves. Tests read the database through
 * MainEntryPoint.create(app).getCacheUtils(). They drive the list and search screens, either built
 * directly by Robolectric or launched through AndroidHost, and check that a tag without a name
 * saves nothing.
 */
package me.bradazo.gui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.R;
import me.bradazo.di.MainEntryPoint;
import me.bradazo.gui.activity.FavoriteAddressesActivity;
import me.bradazo.gui.activity.NewFavoriteAddressActivity;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteAddressesTest {

	private BackendServer server;
	private Application app;

	private void start() throws Exception {
		server = BackendServer.start();
		AndroidHost.saveSettings(server.baseUrl());
		app = RuntimeEnvironment.getApplication();
		AndroidHost.installProviders(app);
	}

	@After
	public void stopServer() {
		server.stop();
		// The database helper outlives the test's application, as it outlives nothing on a phone.
		MainEntryPoint.create(app).getCacheUtils().cleanDB();
	}

	private Activity newFavorite() {
		AddressModel picked = new AddressModel("Moscow", "Tverskaya street", "7", new LatLng(55.7577, 37.6116), false, "en");
		picked.setAddressName("Tverskaya street, 7");
		// The address travels parcel-wrapped under the address extra, and setup() takes the
		// activity through create, start and resume.
		return Robolectric.buildActivity(NewFavoriteAddressActivity.class, new Intent(app, NewFavoriteAddressActivity.class)
				.putExtra("address", Parcels.wrap(picked))).setup().get();
	}

	/** The picked address saved as "Gym" with the heart tag. */
	private Activity saveGym() {
		Activity create = newFavorite();
		create.<EditText>findViewById(R.id.name).setText("Gym");
		create.findViewById(R.id.tag_heart).performClick();
		create.findViewById(R.id.save).performClick();
		return create;
	}

	@Test
	public void aNamedAndTaggedAddressIsSavedListedAndDeleted() throws Exception {
		start();
		Activity create = saveGym();

		// A valid save sets RESULT_OK and finishes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
		// get(0) is the Gym entry because the database is cleaned after every test, leaving this
		// as the only favourite.
		AddressModel saved = MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().get(0);
		assertEquals("Gym", saved.getName());
		assertEquals(AddressTag.HEART, saved.getTag());

		Activity list = Robolectric.buildActivity(FavoriteAddressesActivity.class).setup().get();
		// Draining the main looper lets the list load its rows before Gym is looked up.
		ShadowLooper.idleMainLooper();
		View row = card(list.getWindow().getDecorView(), "Gym");
		assertNotNull(row);
		// The delete click that follows acts on the row chosen by this long click.
		row.performLongClick();
		list.findViewById(R.id.delete).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().isEmpty());
		// The lookup is limited to the R.id.list view, so other text on the screen cannot match.
		assertNull(text(list.findViewById(R.id.list), "Gym"));
	}

	@Test
	public void anEditPicksAnotherAddressInTheSearchRenamesItAndTheSearchListsIt() throws Exception {
		start();
		saveGym();

		AndroidHost host = new AndroidHost();
		Activity list = host.launch(new Intent(app, FavoriteAddressesActivity.class), 200, 2000);
		card(list.getWindow().getDecorView(), "Gym").performLongClick();
		list.findViewById(R.id.edit).performClick();
		// The edit opens a search whose result_subscriber names NewFavoriteAddressActivity, so a
		// pick goes on to the rename screen.
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(NewFavoriteAddressActivity.class.getName(), edit.getStringExtra("result_subscriber"));
		Activity search = host.launch(edit, 200, 2000);
		search.<EditText>findViewById(R.id.search_view).setText("nevsky");
		await(() -> text(search.getWindow().getDecorView(), "Nevsky Avenue, 28") != null);
		card(search.getWindow().getDecorView(), "Nevsky Avenue, 28").performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The pick starts the rename screen, whose intent is kept to deliver its result later.
		Intent toRename = shadowOf(app).getNextStartedActivity();
		// The search waits for the renamed favourite, and hands it on to its own caller.
		assertFalse(search.isFinishing());
		Activity rename = host.launch(toRename, 200, 2000);
		rename.<EditText>findViewById(R.id.name).setText("Pool");
		rename.findViewById(R.id.save).performClick();
		await(() -> "Pool".equals(MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().get(0).getName()));
		// Robolectric does not pass results between these activities, so the rename's result is
		// delivered to the search by hand. The search then finishes, returning the renamed
		// favourite.
		shadowOf(search).receiveResult(toRename, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
		assertTrue(search.isFinishing());
		assertEquals("Pool", Parcels.<AddressModel>unwrap(shadowOf(search).getResultIntent().getParcelableExtra("result")).getName());

		// There is still exactly one favourite, so the edit replaced Gym instead of adding a
		// second. The street changed while the HEART tag stayed.
		assertEquals(1, MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().size());
		AddressModel saved = MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().get(0);
		assertEquals("Nevsky Avenue", saved.getStreet());
		assertEquals(AddressTag.HEART, saved.getTag());
		// A fresh search with an empty field lists the favourite under its new name.
		Activity pick = host.launch(new Intent(app, SearchAddressActivity.class), 200, 2000);
		assertNotNull(text(pick.getWindow().getDecorView(), "Pool"));
	}

	@Test
	public void withoutANameOrATagNothingIsSaved() throws Exception {
		start();
		Activity create = newFavorite();
		// Only a tag is set, with no name, so save must leave the screen open and write nothing.
		create.findViewById(R.id.tag_cup).performClick();
		create.findViewById(R.id.save).performClick();

		assertFalse(create.isFinishing());
		assertTrue(MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().isEmpty());
	}
}
