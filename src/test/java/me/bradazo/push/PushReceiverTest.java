/*
 * Exercises the Firebase message service. Push data is built into a RemoteMessage, passed straight
 * to onMessageReceived or onNewToken, and the results are read from posted notifications, the
 * EventBus and the backend. The test object registers on the default EventBus only in the screen
 * test and records each ShowScreenEvent. tearDown unregisters it if needed and stops the backend.
 * tapOfLastNotification reads the Intent saved in the newest notification's PendingIntent, which
 * is the one a tap would send.
 */
package me.bradazo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.bradazo.MyApplication;
import me.bradazo.event.ShowScreenEvent;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushReceiverTest {

	private BackendServer server;
	/**
	 * The screen test reads this straight after onMessageReceived returns, so the event must be
	 * delivered on the calling thread.
	 */
	private final List<Object> events = new ArrayList<>();

	private PushReceiver receiver() throws Exception {
		server = BackendServer.start();
		AndroidHost.saveSettings(server.baseUrl());
		AndroidHost.installProviders(RuntimeEnvironment.getApplication());
		return Robolectric.buildService(PushReceiver.class).create().get();
	}

	private static RemoteMessage message(String... keyValues) {
		Bundle bundle = new Bundle();
		// Arguments alternate key and value, so the count must be even; for example,
		// message("title", "Maxim", "body", "x") gives a bundle with title=Maxim and body=x.
		for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
		return new RemoteMessage(bundle);
	}

	private static Intent tapOfLastNotification() {
		Application app = RuntimeEnvironment.getApplication();
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent();
	}

	@Subscribe
	public void onEvent(ShowScreenEvent event) {
		events.add(event);
	}

	@After
	public void tearDown() {
		// Only the screen test registers, so this check keeps tearDown from unregistering an
		// object the bus never knew.
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		server.stop();
	}

	@Test
	public void whileTheMainScreenRunsAScreenPushReachesItAndTheTapOpensTheLaunchWithTheScreen() throws Exception {
		PushReceiver receiver = receiver();
		// Marks the main screen as running, which is the case where a show_screen push is expected
		// to reach it as an event.
		MyApplication.getInstance().setMainScreenStarted(true);
		EventBus.getDefault().register(this);

		// The payload sits as JSON under the custom key, and show_screen and intent name the
		// screen to open.
		receiver.onMessageReceived(message("custom", "{\"a\":{\"title\":\"Gifts\",\"body\":\"New gifts\",\"show_screen\":\"true\",\"intent\":\"me.bradazo.gui.activity.PromoListActivity\"}}"));

		assertEquals("me.bradazo.gui.activity.PromoListActivity", ((ShowScreenEvent) events.get(0)).getClassName());
		Intent tap = tapOfLastNotification();
		assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
		// The tap goes through LaunchActivity, which carries the target class in the extra named
		// lauch_class_name.
		assertEquals("me.bradazo.gui.activity.PromoListActivity", tap.getStringExtra("lauch_class_name"));
	}

	@Test
	public void aPromoPushOpensTheFullscreenPromoAndOneWithoutBodyShowsNothing() throws Exception {
		PushReceiver receiver = receiver();

		receiver.onMessageReceived(message("title", "Maxim", "body", "Two rides for one", "provider", "maxim", "promo_code", "MAXIM100"));
		// Same provider but no body: the count asserted below stays at 1, so this push must post
		// no notification.
		receiver.onMessageReceived(message("title", "Empty", "provider", "maxim"));

		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		assertEquals(FullscreenPromoActivity.class.getName(), tapOfLastNotification().getComponent().getClassName());
	}

	@Test
	public void aNewTokenIsSavedAndRegisteredWithTheBackend() throws Exception {
		PushReceiver receiver = receiver();

		receiver.onNewToken("token-1");
		// Registration is asynchronous. The loop polls up to 250 times, each round idling the
		// looper 20 ms and sleeping 20 ms, so it gives up after about 5 s of real time.
		for (int i = 0; i < 250 && server.deviceTokens.isEmpty(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}

		assertEquals("token-1", MyApplication.getInstance().getAppSettings().fcmDeviceToken());
		assertTrue(server.deviceTokens.toString(), server.deviceTokens.containsValue("token-1"));
	}
}
