/*
 * Runs the in-app order flow under Robolectric against a BackendServer stub. Each test signs up a
 * user, opens OrderSettingsActivity with two Moscow addresses, and waits for the estimate. Later
 * screens are not launched for the test: it takes each started Intent from the application's
 * shadow and builds the next activity from it, so the queue of started activities has to be
 * drained in order. The stub keeps placed orders as JSON in inAppOrders, and its stepMillis sets
 * how fast their status moves on. OrderController is one instance for the process, so stop clears
 * its polling, listener and state before stopping the server.
 */
package me.bradazo.Screens.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import me.bradazo.Models.Address;
import me.bradazo.Models.BabySeat;
import me.bradazo.Models.CarOptions;
import me.bradazo.Models.NavigationState;
import me.bradazo.Models.PayCard;
import me.bradazo.Models.PayCardDao;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderCompletion.view.OrderCompletionActivity;
import me.bradazo.Screens.Order.OrderInfo.view.OrderInfoActivity;
import me.bradazo.Screens.Order.OrderOptions.view.OrderOptionsActivity;
import me.bradazo.Screens.Order.OrderSettings.view.OrderSettingsActivity;
import me.bradazo.Screens.Order.OrderStatus.view.OrderStatusActivity;
import me.bradazo.Screens.Order.Price.view.PriceEditActivity;
import me.bradazo.Screens.RegistrationAndPayCardTest;
import me.bradazo.Screens.WebView.PayCardBinding.view.PayCardBindingActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.OrderController;
import me.bradazo.tools.PaymentMethodManager;
import me.bradazo.views.BottomSheetDialog;

/**
 * The in-app order, from its settings screen started by Intent with two points: the estimate, the
 * order, its status followed by polling to the driver and the end of the ride, the rating; then
 * cancelling with a reason, raising the price and the options' result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class InAppOrderTest {
	/**
	 * A number of its own, eleven digits; the sign-up screen gets "+7" followed by the ten digits
	 * after the leading 7.
	 */
	private static final String PHONE = "79161234567";

	/**
	 * Set by orderSettings, which every test calls first; stop relies on it being set.
	 */
	private BackendServer server;
	private Application app;
	/**
	 * Kept so a test can recreate the settings screen as a configuration change would.
	 */
	private ActivityController<OrderSettingsActivity> settingsScreen;
	/**
	 * Set by order, so a test can recreate the status screen or reach it again.
	 */
	private ActivityController<OrderStatusActivity> statusScreen;

	@After
	public void stop() {
		// The controller is one per process: this test's screens leave it.
		OrderController.instance.stopOrderStatusChecking();
		// The next test in the same process then finds the controller with no listener and an
		// Unknown navigation state.
		OrderController.instance.setOrderStatusListener(null);
		OrderController.instance.setNavigationState(NavigationState.Unknown);
		server.stop();
	}

	/** A signed-up user (phone, code, name) in Moscow, on the order settings screen. */
	private Activity orderSettings() throws Exception {
		server = BackendServer.start();
		// The device location is the first address's coordinates, so the app starts in Moscow.
		app = AndroidHost.start(server, "55.7579,37.6110", "apps_installing_shown");
		// Runs the launch screen through to its next screen before sign-up, with 20000 as the
		// limit passed.
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		RegistrationAndPayCardTest.signUp(app, server, PHONE, "Ivan");
		// Takes the screen that sign-up started off the queue, so the later peeks in order only
		// see what this test's own screens start.
		shadowOf(app).getNextStartedActivity();

		// The two points go in under the extra keys the settings screen reads.
		Intent intent = new Intent(app, OrderSettingsActivity.class)
				.putExtra("first_address", new Address("Moscow", "Tverskaya street", "7", new LatLng(55.7579, 37.6110), false, "en"))
				.putExtra("second_address", new Address("Moscow", "Arbat street", "20", new LatLng(55.7495, 37.5920), false, "en"));
		settingsScreen = Robolectric.buildActivity(OrderSettingsActivity.class, intent).setup();
		Activity settings = settingsScreen.get();
		TextView price = settings.findViewById(R.id.activity_order_settings_price);
		// The estimate arrives asynchronously from the cost request, so the screen is returned
		// only once the price text is non-empty.
		await(() -> price.getText().length() > 0);
		return settings;
	}

	/**
	 * Keeps only the digits of a shown price, so "1 250 ₽" gives 1250, and text with no digits
	 * gives -1. A price with kopecks would run them into the whole: "12,50" gives 1250.
	 */
	private static int rubles(CharSequence text) {
		String digits = text.toString().replaceAll("[^0-9]", "");
		return digits.isEmpty() ? -1 : Integer.parseInt(digits);
	}

	/** Orders and opens the status screen that the order opens. */
	private Activity order(Activity settings) throws Exception {
		settings.findViewById(R.id.activity_order_settings_order).performClick();
		// The order reaching the stub and the status screen's Intent are both awaited, since
		// either may come first.
		await(() -> !server.inAppOrders.orders.isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
		Intent status = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
		// The status screen is built from the Intent the settings screen started, so it gets the
		// same extras.
		statusScreen = Robolectric.buildActivity(OrderStatusActivity.class, status).setup();
		return statusScreen.get();
	}

	/**
	 * The first order in the stub's map. Each test places at most one order, so this is the order
	 * just made; if it is called before any order, next() throws NoSuchElementException.
	 */
	private JsonObject theOrder() {
		return server.inAppOrders.orders.values().iterator().next();
	}

	@Test
	public void anOrderIsPricedMadeFollowedToItsDriverAndTheEndAndRated() throws Exception {
		Activity settings = orderSettings();
		int estimate = rubles(((TextView) settings.findViewById(R.id.activity_order_settings_price)).getText());
		// The estimate came from the cost endpoint; if it did not, the whole request log is the
		// failure message.
		assertTrue(server.requests.toString(), server.requests.contains("GET /private/cost"));

		// The class tapped is the one ordered.
		View business = text(settings.getWindow().getDecorView(), "Business");
		while (!(business.getParent() instanceof RecyclerView)) business = (View) business.getParent();
		// The label's ancestors are climbed up to the RecyclerView's direct child, the item view
		// whose click selects the class.
		business.performClick();

		// Five-second status steps let the order move past search while the test waits. The other
		// ordering tests use 600000 to keep it in search.
		server.inAppOrders.stepMillis = 5000;
		Activity status = order(settings);
		assertEquals(estimate, theOrder().get("cost").getAsInt());
		assertEquals(1, theOrder().get("city").getAsInt());
		// The order carries the shown estimate, city 1 and class 3, the class tapped above.
		assertEquals(3, theOrder().get("taxiclass").getAsInt());
		View root = status.getWindow().getDecorView();
		// The search status has to show before the driver is awaited.
		await(() -> text(root, app.getString(R.string.actual_status_search)) != null);

		// The next poll, ten seconds on, finds the driver: his car on a card.
		for (int i = 0; i < 3 && text(root, "А " + (100 + theOrder().get("id").getAsLong() % 900) + " ВС 77") == null; i++) await(() -> false);
		assertNotNull(text(root, "white Skoda Octavia"));
		status.findViewById(R.id.activity_order_status_info).performClick();
		// The info screen is built from the Intent that the info tap started.
		Activity info = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("Tverskaya street, 7", ((TextView) info.findViewById(R.id.activity_order_info_fromAddress)).getText().toString());
		assertNotNull(text(info.getWindow().getDecorView(), "white Skoda Octavia"));
		// Closed so the status screen's dialog is the next one handled.
		info.finish();
		status.findViewById(R.id.activity_order_status_callDriver).performClick();
		String callDriver = app.getString(R.string.activity_order_status_call_driver);
		// The call option is in a dialog that appears asynchronously.
		await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), callDriver) != null);
		((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), callDriver).getParent()).performClick();
		// The driver's number is "+79000000" followed by the id modulo 1000: id 1234 gives
		// tel:+79000000234.
		assertEquals("tel:+79000000" + theOrder().get("id").getAsLong() % 1000, shadowOf(app).getNextStartedActivity().getDataString());

		// The ride ends: the completion screen with the price, where five stars rate it.
		for (int i = 0; i < 3 && shadowOf(app).peekNextStartedActivity() == null; i++) await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent completion = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderCompletionActivity.class.getName(), completion.getComponent().getClassName());
		Activity rate = Robolectric.buildActivity(OrderCompletionActivity.class, completion).setup().get();
		// The completion screen shows the estimate, so nothing changed the price during the ride.
		assertEquals(estimate, rubles(((TextView) rate.findViewById(R.id.activity_order_completion_cost)).getText()));
		rate.findViewById(R.id.activity_order_completion_star5).performClick();
		// The fifth star saves the order's id as the last order and opens MainActivity.
		assertEquals(theOrder().get("id").getAsLong(), AppSettings.lastOrderId(AppSettings.preferences(app)));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCancelWithAReasonEndsTheOrder() throws Exception {
		Activity settings = orderSettings();
		// Steps of 600000 ms keep the order in search for the whole test, so the cancel happens
		// before any driver is found.
		server.inAppOrders.stepMillis = 600000;
		Activity status = order(settings);
		// The cancel button opens a dialog of reasons; the "expensive" row is tapped through its
		// parent.
		status.findViewById(R.id.activity_order_status_cancelOrder).performClick();
		String expensive = app.getString(R.string.cancel_reason_expensive);
		await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expensive) != null);
		((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expensive).getParent()).performClick();

		// The stub records a reason on the cancelled order, and the screen starts MainActivity;
		// both are awaited.
		await(() -> theOrder().has("reason") && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePriceIsRaisedOnlyHalfAMinuteAfterTheOrder() throws Exception {
		Activity settings = orderSettings();
		server.inAppOrders.stepMillis = 600000;
		order(settings);
		// The cost before any raise, compared against below.
		int cost = theOrder().get("cost").getAsInt();
		// The raise button exists only once the status screen has set up its panel.
		await(() -> statusScreen.get().findViewById(R.id.activity_order_status_increasePrice) != null);
		// Turned, the screen shows its panel again, tied to its new presenter.
		statusScreen.recreate();
		Activity status = statusScreen.get();
		await(() -> status.findViewById(R.id.activity_order_status_increasePrice) != null);

		status.findViewById(R.id.activity_order_status_increasePrice).performClick();
		// Right after the order the tap sends nothing: no price edit reaches the stub.
		assertFalse(server.requests.contains("POST /private/editOrderPrice"));

		// Back-dating the saved raise time by a whole PRICE_INCREASING_PERIOD makes the period
		// count as elapsed, so the next tap sends the raise.
		AppSettings.savePriceIncreasingTime(AppSettings.editor(app), System.currentTimeMillis() - OrderController.PRICE_INCREASING_PERIOD).commit();
		status.findViewById(R.id.activity_order_status_increasePrice).performClick();
		// The stub changes its stored cost first; the screen's price follows asynchronously and is
		// awaited next.
		await(() -> theOrder().get("cost").getAsInt() != cost);
		int raised = theOrder().get("cost").getAsInt();
		assertTrue(raised + " after " + cost, raised > cost);
		TextView shown = status.findViewById(R.id.activity_order_status_price);
		await(() -> rubles(shown.getText()) == raised);
		assertEquals(raised, rubles(shown.getText()));
	}

	@Test
	public void aBabySeatChosenInTheOptionsIsAddedToTheEstimate() throws Exception {
		Activity settings = orderSettings();
		TextView price = settings.findViewById(R.id.activity_order_settings_price);
		int estimate = rubles(price.getText());

		// The options row starts OrderOptionsActivity for a result, which is built here from that
		// Intent.
		settings.findViewById(R.id.activity_order_settings_options_holder).performClick();
		Intent toOptions = shadowOf(settings).getNextStartedActivityForResult().intent;
		Activity options = Robolectric.buildActivity(OrderOptionsActivity.class, toOptions).setup().get();
		((CompoundButton) options.findViewById(R.id.activity_order_options_nonsmocking)).setChecked(true);
		((CompoundButton) options.findViewById(R.id.activity_order_options_babySeat)).setChecked(true);
		// A seat row reads its name and then its age in brackets, both taken from BabySeat_1_4's
		// string resources.
		String seat = app.getString(BabySeat.BabySeat_1_4.name) + " (" + app.getString(BabySeat.BabySeat_1_4.age) + ")";
		// Checking the baby seat box opens a dialog that lists the seats.
		await(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), seat) != null);
		((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), seat).getParent()).performClick();
		// The check menu item returns the chosen options under "options_result".
		shadowOf(options).clickMenuItem(R.id.menu_order_options_check);
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		Intent result = shadowOf(options).getResultIntent();
		CarOptions chosen = result.getParcelableExtra("options_result");
		assertTrue(chosen.noSmocking);
		assertEquals(1, chosen.babySeats.size());

		// The options screen's result is handed to the settings screen through its shadow, as the
		// two activities were built apart.
		shadowOf(settings).receiveResult(toOptions, Activity.RESULT_OK, result);
		// The seat counts, not smoking does not.
		assertEquals("1", ((TextView) settings.findViewById(R.id.activity_order_settings_options_counter)).getText().toString());
		// The price is recomputed asynchronously after the result arrives.
		await(() -> rubles(price.getText()) != estimate);
		// Moscow's baby seat.
		assertEquals(estimate + 200, rubles(price.getText()));
	}

	@Test
	public void aPriceTooLowToFindACarIsReplacedByTheRecommendedOne() throws Exception {
		Activity settings = orderSettings();
		TextView price = settings.findViewById(R.id.activity_order_settings_price);
		int estimate = rubles(price.getText());

		settings.findViewById(R.id.activity_order_settings_priceHolder).performClick();
		Intent toPrice = shadowOf(settings).getNextStartedActivityForResult().intent;
		Activity edit = Robolectric.buildActivity(PriceEditActivity.class, toPrice).setup().get();
		((EditText) edit.findViewById(R.id.activity_price_edit_field)).setText(String.valueOf(estimate));
		// The latest dialog before Done is kept so the warning that Done opens can be told apart
		// from it.
		Dialog before = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.activity_price_edit_done).performClick();
		await(() -> ShadowDialog.getLatestDialog() != before);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the warning makes the screen finish with the recommended price.
		await(edit::isFinishing);

		// The recommended price is the estimate plus 20 percent, rounded up to tens: 500 gives
		// ceil(600 / 10) * 10 = 600, and 510 gives ceil(61.2) * 10 = 620.
		int recommended = (int) Math.ceil(estimate * 1.2 / 10) * 10;
		assertEquals(recommended, shadowOf(edit).getResultIntent().getIntExtra(PriceEditActivity.RESULT, -1));
		shadowOf(settings).receiveResult(toPrice, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// Fed back to the settings screen, the returned price replaces the estimate that was
		// shown.
		assertEquals(recommended, rubles(price.getText()));
	}

	@Test
	public void withoutABoundCardThePaymentRowOffersToBindOne() throws Exception {
		Activity settings = orderSettings();
		// With no card stored, the payment row opens a sheet whose right button offers binding.
		settings.findViewById(R.id.activity_order_settings_paymentHolder).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_dialog_rightButton) != null);
		// The right button starts PayCardBindingActivity for a result from the settings screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_dialog_rightButton).performClick();
		assertEquals(PayCardBindingActivity.class.getName(),
				shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Turned while the offer shows, the screen does not bring it back empty.
		ShadowLooper.idleMainLooper();
		settings.findViewById(R.id.activity_order_settings_paymentHolder).performClick();
		ShadowLooper.idleMainLooper();
		settingsScreen.recreate();
		ShadowLooper.idleMainLooper();
		// Every fragment left after the recreate is checked, and none may be a BottomSheetDialog.
		for (Fragment fragment : settingsScreen.get().getSupportFragmentManager().getFragments()) {
			assertFalse(fragment.toString(), fragment instanceof BottomSheetDialog);
		}
	}

	@Test
	public void theCardPickedOfTwoStaysTheOneToPayWith() throws Exception {
		Activity first = orderSettings();
		// The cards are stored under the signed-up user's id, read from the settings sign-up
		// saved.
		String user = AppSettings.userId(AppSettings.preferences(app));
		PayCardDao cards = MyApplication.getDaoSession().getPayCardDao();
		// Two masked cards are written straight into the app's database for this user, and the
		// first becomes the current card.
		long current = cards.insert(new PayCard("411111******1111", user));
		cards.insert(new PayCard("555555******4444", user));
		// Payment method 2 is saved together with the first card as current.
		AppSettings.savePaymentMethod(AppSettings.saveCurrentPayCard(AppSettings.editor(app), current), 2).commit();
		// The first screen is closed and a new one is built from its Intent, so the new screen
		// reads the cards and settings just saved.
		first.finish();

		Activity settings = Robolectric.buildActivity(OrderSettingsActivity.class, first.getIntent()).setup().get();
		settings.findViewById(R.id.activity_order_settings_paymentHolder).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "555555******4444") != null);
		View second = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "555555******4444");
		while (!(second.getParent() instanceof RecyclerView)) second = (View) second.getParent();
		// The second card's item view, found by climbing to the RecyclerView's child, is the one
		// picked.
		second.performClick();

		// A fresh manager reading the saved settings shows the pick was stored, not only held by
		// the screen.
		PaymentMethodManager again = new PaymentMethodManager(app, null);
		again.readSettings();
		assertEquals("555555******4444", again.getPaymentMethod().getDescription(app));
	}
}
