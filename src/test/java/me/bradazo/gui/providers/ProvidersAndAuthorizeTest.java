/*
 * Covers the partner list and phone sign-in. Switching a partner off is kept in the app settings,
 * and the confirm screen accepts only the code the server issued for the phone. A sign-in survives
 * a relaunch and makes the route show a personal price, and signing out from the authorize list or
 * the details screen clears the authorized flag. Every test first calls launch, which starts
 * BackendServer, starts the app with the apps_installing_shown flag and runs LaunchActivity once
 * so that CityManager holds the city's partners. Tests then build activities directly and check
 * CityManager, the settings and the server's records.
 */
package me.bradazo.gui.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.hbb20.CountryCodePicker;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import me.bradazo.Models.AddressModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.event.ChangeAddressEvent;
import me.bradazo.gui.activity.AuthorizeActivity;
import me.bradazo.gui.activity.ConfirmAuthorizeActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.ProviderDetailsActivity;
import me.bradazo.gui.activity.ProvidersActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.CityManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProvidersAndAuthorizeTest {

	/**
	 * Its codes map holds the code issued per full phone number, and signedIn holds one entry per
	 * sign-in.
	 */
	private BackendServer server;
	private Application app;

	/** Launches once, so the city's partners are loaded. */
	private void launch() throws Exception {
		server = BackendServer.start();
		app = AndroidHost.start(server, null, "apps_installing_shown");
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aPartnerSwitchedOffStaysOff() throws Exception {
		launch();
		Activity providers = Robolectric.buildActivity(ProvidersActivity.class).setup().get();
		// Runs the work posted on the main looper, so the rows are bound before text looks them
		// up.
		ShadowLooper.idleMainLooper();

		View title = text(providers.getWindow().getDecorView(), "Yandex Go");
		// The switch sits in the same parent view as the partner's title.
		CompoundButton control = ((View) title.getParent()).findViewById(R.id.control);
		// Partners start enabled, so one click turns this one off.
		assertTrue(control.isChecked());
		control.performClick();

		TaxiApp yandex = CityManager.instance.getTaxiAppByProvider("yandex");
		// The switch writes straight to the app settings, which are checked here through the
		// TaxiApp that CityManager returns.
		assertFalse(MyApplication.getInstance().getAppSettings().isTaxiAppEnabled(yandex));
	}

	@Test
	public void onlyTheCodeSentToThePhoneSignsIn() throws Exception {
		launch();
		Activity authorize = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Country code 7 plus these ten digits gives +79001234567, the key the server stores the
		// code under.
		authorize.<CountryCodePicker>findViewById(R.id.country_code).setCountryForPhoneCode(7);
		authorize.<EditText>findViewById(R.id.phone).setText("9001234567");
		// Every partner with sign-in starts switched on; Citymobil is switched off, so only Maxim
		// is asked.
		View title = text(authorize.getWindow().getDecorView(), "Citymobil");
		((View) title.getParent()).findViewById(R.id.control).performClick();
		authorize.findViewById(R.id.login_button).performClick();
		// A code stored under the full number shows that the request reached the server.
		await(() -> server.codes.containsKey("+79001234567"));
		TaxiApp maxim = CityManager.instance.getTaxiAppByProvider("maxim");
		String code = server.codes.get("+79001234567");

		Activity confirm = Robolectric.buildActivity(ConfirmAuthorizeActivity.class, new Intent(app, ConfirmAuthorizeActivity.class)
				.putExtra("taxi_app_key", Parcels.wrap(maxim))).setup().get();
		EditText field = confirm.findViewById(R.id.code);
		// This code always differs from the issued one: "1111" if the issued code is "0000", and
		// "0000" otherwise.
		field.setText(code.equals("0000") ? "1111" : "0000");
		confirm.findViewById(R.id.confirm_button).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.registration_wrong_code), ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the screen open for another try.
		assertFalse(confirm.isFinishing());

		field.setText(code);
		confirm.findViewById(R.id.confirm_button).performClick();
		await(confirm::isFinishing);
		assertTrue(confirm.isFinishing());
		assertTrue(CityManager.instance.getTaxiAppByProvider("maxim").isAuthorized());
		// signedIn entries start with the provider key and a space, so this checks that the server
		// recorded a sign-in for that partner.
		assertTrue(server.signedIn.toString(), server.signedIn.stream().anyMatch(key -> key.startsWith("maxim ")));

		// Still signed in after a relaunch, the partner's route price is the personal one, the usual one struck through.
		new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		assertTrue(CityManager.instance.getTaxiAppByProvider("maxim").isAuthorized());
		// The route screen is built after the relaunch, and posting the address pair on the
		// default EventBus makes it ask for prices.
		Activity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
		EventBus.getDefault().post(new ChangeAddressEvent(new AddressModel("Moscow", "Arbat street", "1", new LatLng(55.7520, 37.5920), false, "en"),
				new AddressModel("Moscow", "Mira avenue", "1", new LatLng(55.7800, 37.6330), false, "en")));
		await(() -> text(route.getWindow().getDecorView(), "Maxim") != null);
		View row = text(route.getWindow().getDecorView(), "Maxim");
		while (row.getId() != R.id.item_taxi_app_content) row = (View) row.getParent();
		// The usual price is visible, with the strike-through flag set on its paint.
		TextView usual = row.findViewById(R.id.item_taxi_app_price_old);
		assertEquals(View.VISIBLE, usual.getVisibility());
		assertTrue((usual.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void aPartnerSwitchedOffForSignInStaysOffWhenTheRowsRedraw() throws Exception {
		launch();
		// Marking the partner authorized directly gives the list a signed-in row to sign out of,
		// without going through the code flow.
		CityManager.instance.getTaxiAppByProvider("maxim").setAuthorized(true);
		Activity authorize = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		CompoundButton citymobil = ((View) text(authorize.getWindow().getDecorView(), "Citymobil").getParent()).findViewById(R.id.control);
		// Clicking turns the switch off; the check below confirms that before anything redraws.
		citymobil.performClick();
		assertFalse(citymobil.isChecked());

		// Signing out of Maxim redraws the rows.
		View maxim = text(authorize.getWindow().getDecorView(), "Maxim");
		while (maxim.findViewById(R.id.authorized_layout) == null) maxim = (View) maxim.getParent();
		// The authorized layout belongs to the signed-in row, and tapping it opens a confirm
		// dialog whose positive button signs out.
		maxim.findViewById(R.id.authorized_layout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Sign-out runs asynchronously. After CityManager drops the flag, the looper is idled so
		// the rows redraw before they are read again.
		await(() -> !CityManager.instance.getTaxiAppByProvider("maxim").isAuthorized());
		ShadowLooper.idleMainLooper();

		// The switch is looked up again because the redraw may have replaced the row views.
		citymobil = ((View) text(authorize.getWindow().getDecorView(), "Citymobil").getParent()).findViewById(R.id.control);
		assertFalse(citymobil.isChecked());
		// Besides the switch, the partner's isAuthorizedTemp flag in CityManager stays false.
		assertFalse(CityManager.instance.getTaxiAppByProvider("citymobil").isAuthorizedTemp());
	}

	@Test
	public void theDetailsScreenSignsOut() throws Exception {
		launch();
		TaxiApp maxim = CityManager.instance.getTaxiAppByProvider("maxim");
		// The flag is set before the partner is wrapped into the intent extra.
		maxim.setAuthorized(true);

		Activity details = Robolectric.buildActivity(ProviderDetailsActivity.class, new Intent(app, ProviderDetailsActivity.class)
				.putExtra("taxi_app_key", Parcels.wrap(maxim))).setup().get();
		details.findViewById(R.id.logout_button).performClick();
		// Logout finishes the screen; the authorized flag is then read back through CityManager.
		await(details::isFinishing);

		assertTrue(details.isFinishing());
		assertFalse(CityManager.instance.getTaxiAppByProvider("maxim").isAuthorized());
	}
}
