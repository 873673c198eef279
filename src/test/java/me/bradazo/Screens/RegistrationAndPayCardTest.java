/*
 * Tests sign-up and card binding under Robolectric against a BackendServer stub whose accounts
 * keep the SMS codes it issues. enterPhone opens RegistrationActivity, types the number and waits
 * until the stub holds a code and the code step shows. signUp then goes on with the code and a
 * name, and it is public and static so other tests can reuse it. The card test posts the stub's
 * form page itself and hands the redirect to the web view's client.
 */
package me.bradazo.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.bradazo.R;
import me.bradazo.Screens.Registration.view.RegistrationActivity;
import me.bradazo.Screens.WebView.PayCardBinding.view.PayCardBindingActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.stub.Accounts;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.PaymentMethodManager;

/**
 * Sign-up by phone, SMS code and name, and binding a pay card through the backend's form page,
 * each started by its Intent.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class RegistrationAndPayCardTest {
	/**
	 * Eleven digits; the screen gets "+7" followed by the ten after the leading 7, here
	 * "+79123456789".
	 */
	private static final String PHONE = "79123456789";

	private BackendServer server;
	private Application app;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Starts this test's server and app, then goes through the shared phone step.
	 */
	private Activity enterPhone() throws Exception {
		server = BackendServer.start();
		app = AndroidHost.start(server, null, "apps_installing_shown");
		return enterPhone(server, PHONE);
	}

	/**
	 * Static, so signUp can use it from other test classes with their own server.
	 */
	private static Activity enterPhone(BackendServer server, String phone) throws InterruptedException {
		Activity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((EditText) registration.findViewById(R.id.fragment_phone_input_field)).setText("+7" + phone.substring(1));
		registration.findViewById(R.id.fragment_phone_input_nextButton).performClick();
		// Both are awaited: the stub has issued a code for this phone, and the code field has
		// appeared.
		await(() -> server.accounts.codes.containsKey(phone) && registration.findViewById(R.id.fragment_code_input_field) != null);
		return registration;
	}

	/**
	 * Waits for the field first, since each sign-up step appears only after the previous one has
	 * an answer.
	 */
	private static void type(Activity activity, int field, String text) throws InterruptedException {
		await(() -> activity.findViewById(field) != null);
		((EditText) activity.findViewById(field)).setText(text);
	}

	/**
	 * Signs up with a phone, the code the backend sent and a name, as the sign-up screen does.
	 */
	public static void signUp(Application app, BackendServer server, String phone, String name) throws InterruptedException {
		Activity registration = enterPhone(server, phone);
		// The code typed is the one the stub issued for this phone, read straight from its
		// accounts.
		type(registration, R.id.fragment_code_input_field, server.accounts.codes.get(phone));
		type(registration, R.id.fragment_name_input_field, name);
		registration.findViewById(R.id.fragment_name_input_nextButton).performClick();
		// Returns once any activity has been started, and leaves it on the queue; callers take or
		// peek that Intent themselves.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
	}

	private void register() throws Exception {
		server = BackendServer.start();
		app = AndroidHost.start(server, null, "apps_installing_shown");
		signUp(app, server, PHONE, "Anna");
	}

	@Test
	public void theRightCodeAndANameSignUpAndOpenTheMainScreen() throws Exception {
		register();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PHONE, AppSettings.phoneNumber(AppSettings.preferences(app)));
		// The saved token names a user the stub knows.
		assertTrue(server.accounts.user(AppSettings.token(AppSettings.preferences(app))) != null);
		// After sign-up the app also requested the binding endpoint; the request log is the
		// failure message.
		assertTrue(server.requests.toString(), server.requests.contains("GET /private/binding"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		Activity registration = enterPhone();
		String code = server.accounts.codes.get(PHONE);
		// Types whichever of 0000 and 1111 is not the issued code, so the code typed is always
		// wrong.
		type(registration, R.id.fragment_code_input_field, code.equals("0000") ? "1111" : "0000");
		EditText field = registration.findViewById(R.id.fragment_code_input_field);
		// The refusal arrives asynchronously as an error on the code field.
		await(() -> field.getError() != null);

		assertEquals(app.getString(R.string.registration_wrong_code), field.getError().toString());
		// A refused code leaves the saved token empty.
		assertTrue(AppSettings.token(AppSettings.preferences(app)).isEmpty());
	}

	@Test
	public void aTurnedSignUpScreenStartsAgainFromThePhone() throws Exception {
		server = BackendServer.start();
		app = AndroidHost.start(server, null, "apps_installing_shown");
		ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class).setup();
		type(screen.get(), R.id.fragment_phone_input_field, "+7" + PHONE.substring(1));
		screen.get().findViewById(R.id.fragment_phone_input_nextButton).performClick();
		await(() -> screen.get().findViewById(R.id.fragment_code_input_field) != null);

		// Recreated at the code step, the screen shows the phone step again, and going through it
		// reaches the code step once more.
		screen.recreate();
		Activity turned = screen.get();
		type(turned, R.id.fragment_phone_input_field, "+7" + PHONE.substring(1));
		turned.findViewById(R.id.fragment_phone_input_nextButton).performClick();
		await(() -> turned.findViewById(R.id.fragment_code_input_field) != null);
		assertNotNull(turned.findViewById(R.id.fragment_code_input_field));
	}

	@Test
	public void aCardBoundOnTheFormPageIsStoredAndListed() throws Exception {
		register();
		Activity binding = Robolectric.buildActivity(PayCardBindingActivity.class).setup().get();
		WebView web = binding.findViewById(R.id.web);
		// The screen loads the stub's form URL asynchronously.
		await(() -> shadowOf(web).getLastLoadedUrl() != null);

		// The page's form, posted as the web view would post it.
		String form = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection post = (HttpURLConnection) new URL(form).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.getOutputStream().write("pan=4111111111111111".getBytes(StandardCharsets.UTF_8));
		// The stub answers the posted card number with a redirect to Accounts.FORM_DONE.
		assertEquals(302, post.getResponseCode());
		assertEquals(Accounts.FORM_DONE, post.getHeaderField("Location"));
		// The Location is handed to the web view's client as a page start, after which the screen
		// shows its done dialog.
		shadowOf(web).getWebViewClient().onPageStarted(web, post.getHeaderField("Location"), null);

		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog finishes the screen with RESULT_OK.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(binding::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());

		PaymentMethodManager manager = new PaymentMethodManager(app, null);
		manager.readSettings();
		assertNotNull(manager.getPaymentMethod());
		// The stored card is the posted number masked to its first six and last four digits:
		// 4111111111111111 becomes 411111******1111.
		assertEquals("411111******1111", manager.getPaymentMethod().getDescription(app));
	}
}
