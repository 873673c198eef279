package me.bradazo.gui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
	}

	private Activity newFavorite() {
		AddressModel picked = new AddressModel("Moscow", "Tverskaya street", "7", new LatLng(55.7577, 37.6116), false, "en");
		picked.setAddressName("Tverskaya street, 7");
		return Robolectric.buildActivity(NewFavoriteAddressActivity.class, new Intent(app, NewFavoriteAddressActivity.class)
				.putExtra("address", Parcels.wrap(picked))).setup().get();
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void aNamedAndTaggedAddressIsSavedListedAndDeleted() throws Exception {
		start();
		Activity create = newFavorite();
		create.<EditText>findViewById(R.id.name).setText("Gym");
		create.findViewById(R.id.tag_heart).performClick();
		create.findViewById(R.id.save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
		AddressModel saved = MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().get(0);
		assertEquals("Gym", saved.getName());
		assertEquals(AddressTag.HEART, saved.getTag());

		Activity list = Robolectric.buildActivity(FavoriteAddressesActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View row = withText(list.getWindow().getDecorView(), "Gym");
		assertNotNull(row);
		while (row.getId() != R.id.layout) row = (View) row.getParent();
		row.performLongClick();
		list.findViewById(R.id.delete).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().isEmpty());
		assertNull(withText(list.findViewById(R.id.list), "Gym"));
	}

	@Test
	public void withoutANameOrATagNothingIsSaved() throws Exception {
		start();
		Activity create = newFavorite();
		create.findViewById(R.id.tag_cup).performClick();
		create.findViewById(R.id.save).performClick();

		assertFalse(create.isFinishing());
		assertTrue(MainEntryPoint.create(app).getCacheUtils().getFavoriteAddressModels().isEmpty());
	}
}
