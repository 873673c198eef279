/*
 * Runs the transfer screen end to end against a local backend. The app is first brought up through
 * LaunchActivity, then TransferActivity is launched on its own Intent. The pick helper types a
 * prefix into a city field and, once the field's adapter holds a first suggestion, calls the item
 * listener for position 0 as a tap would. The test then waits for both partner names, climbs from
 * the Maxim label to its row and taps it. Finally it checks the order the backend received and the
 * store link that was started.
 */
package me.bradazo.gui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.R;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.TransferActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

/**
 * The intercity transfer started by its Intent: two cities picked from the backend's city search,
 * the transfer partners' prices between them, a tap that records the order and opens the partner.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class TransferTest {

	private BackendServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	private static void pick(AutoCompleteTextView field, String typed) throws InterruptedException {
		field.requestFocus();
		field.setText(typed);
		// The adapter fills only after the city search answers, so item 0 is awaited before the
		// listener is called directly, with null parent and view and position 0.
		await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0 && field.getAdapter().getItem(0) != null);
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	@Test
	public void twoCitiesShowTheTransferPricesAndATapOpensThePartner() throws Exception {
		server = BackendServer.start();
		Application app = AndroidHost.start(server, null, "apps_installing_shown");
		AndroidHost host = new AndroidHost();
		host.nextScreen(new Intent(app, LaunchActivity.class), 20000);

		Activity transfer = host.launch(new Intent(app, TransferActivity.class), 300, 3000);
		// "From" starts as the user's city.
		assertEquals("Moscow", transfer.<TextView>findViewById(R.id.route_fromField).getText().toString());
		pick(transfer.findViewById(R.id.route_toField), "Kaz");
		View root = transfer.getWindow().getDecorView();
		await(() -> text(root, "Maxim") != null && text(root, "Yandex Go") != null);
		assertTrue(server.requests.toString(), server.requests.contains("GET /api/metataxi/v1/transfer_estimate/maxim"));

		// The click listener sits on the row container, so the loop climbs parents from the Maxim
		// label until it reaches item_taxi_app_content, which is then tapped.
		View row = text(root, "Maxim");
		while (row.getId() != R.id.item_taxi_app_content) row = (View) row.getParent();
		row.performClick();
		await(() -> !server.orders.isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(server.orders.get(0).get("transfer").getAsBoolean());
		// The city picked from the "Kaz" suggestions is expected to reach the backend as id 3 in
		// the order's to field.
		assertEquals(3, server.orders.get(0).get("to").getAsInt());
		assertEquals("https://play.google.com/store/apps/details?id=com.taxsee.taxsee", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
