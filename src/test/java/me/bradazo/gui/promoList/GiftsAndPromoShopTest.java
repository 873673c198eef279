/*
 * Checks the gift list reached from the main screen and the paid promo shop, both backed by a
 * local BackendServer. The gift list test covers copying a code, the order recorded with its
 * source and provider, and the partner's store page being started. The shop test covers buying
 * codes against a points balance. launch starts the server, starts the app through AndroidHost
 * with the apps_installing_shown flag, and runs LaunchActivity once so that the city's data is
 * loaded before any screen is built; stopServer runs after each test.
 */
package me.bradazo.gui.promoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static me.bradazo.stub.AndroidHost.card;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;


import me.bradazo.R;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.ProvidersActivity;
import me.bradazo.gui.activity.PromoShopActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftsAndPromoShopTest {

	private BackendServer server;
	private Application app;

	private void launch() throws Exception {
		server = BackendServer.start();
		// AndroidHost.start returns the Application, already set up against the server, with no
		// location given.
		app = AndroidHost.start(server, null, "apps_installing_shown");
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theMainScreensGiftsCopyACodeAndRecordTheOrderThatOpensThePartner() throws Exception {
		launch();
		// AndroidHost.launch follows LaunchActivity on to the activity it lands on, which here is
		// the main screen.
		Activity main = new AndroidHost().launch(new Intent(app, LaunchActivity.class), 3000, 30000);
		main.findViewById(R.id.main_promolist).performClick();
		Intent giftsIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(PromoListActivity.class.getName(), giftsIntent.getComponent().getClassName());
		Activity gifts = Robolectric.buildActivity(PromoListActivity.class, giftsIntent).setup().get();
		await(() -> card(gifts.getWindow().getDecorView(), "Maxim") != null);

		// Maxim asks for a login, so the list opens with the authorize row, and it opens the partners.
		text(gifts.getWindow().getDecorView(), app.getString(R.string.authorize_to_get_personal_data)).performClick();
		// The authorize row starts ProvidersActivity.
		assertEquals(ProvidersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		View maxim = card(gifts.getWindow().getDecorView(), "Maxim");
		maxim.findViewById(R.id.item_app_installing_copyButton).performClick();
		assertEquals("MAXIM100", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		maxim.findViewById(R.id.item_app_installing_buttonHolder).performClick();
		// The order and the started intent arrive asynchronously, so both are awaited before
		// orders.get(0) is read.
		await(() -> !server.orders.isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
		// Orders placed from the gift list carry gifts set to the string "1", next to the
		// partner's provider key.
		assertEquals("1", server.orders.get(0).get("gifts").getAsString());
		assertEquals("maxim", server.orders.get(0).get("provider").getAsString());
		// Maxim is not installed, so its store page opens.
		assertEquals("https://play.google.com/store/apps/details?id=com.taxsee.taxsee", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void theShopSellsAPromoWithinTheBalanceOnly() throws Exception {
		launch();
		Activity shop = Robolectric.buildActivity(PromoShopActivity.class).setup().get();
		await(() -> card(shop.getWindow().getDecorView(), "Maxim") != null);

		card(shop.getWindow().getDecorView(), "Maxim").findViewById(R.id.item_app_installing_copyButton).performClick();
		// Copying a paid code buys it. The wait ends once some balance on the server equals 150
		// and the paid promo list has been requested more than once, meaning it was reloaded after
		// the purchase.
		await(() -> server.balances.containsValue(150) && server.requests.stream().filter(r -> r.endsWith("paid_promos_for_tab")).count() > 1);
		assertTrue(server.balances.toString(), server.balances.containsValue(150));
		// Exactly one purchase is recorded.
		assertEquals(1, server.bought.size());

		// The second purchase is refused: the toast shows the error_5001 string and the balance
		// stays at 150, so nothing was charged.
		card(shop.getWindow().getDecorView(), "Yandex Go").findViewById(R.id.item_app_installing_copyButton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.error_5001), ShadowToast.getTextOfLatestToast());
		assertTrue(server.balances.containsValue(150));
	}
}
