/*
 * Tests the user cabinet: it opens from the main screen, each button starts its expected Intent,
 * the share receiver logs the picked app, and the web screen loads the URL from its extra. Every
 * test starts a fresh backend through start, and stopServer stops it after the test. clickAndCatch
 * clicks a view, runs the main looper and takes the next Intent the app asked to start from
 * Robolectric's queue. Each screen is therefore checked by its Intent alone.
 */
package me.bradazo.gui.userCabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.R;
import me.bradazo.base.activity.ApplicationSelectorReceiver;
import me.bradazo.gui.activity.FavoriteAddressesActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.ProvidersActivity;
import me.bradazo.gui.activity.UserCabinetActivity;
import me.bradazo.gui.activity.WebViewActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserCabinetTest {

	private BackendServer server;

	private Application start() throws Exception {
		server = BackendServer.start();
		Application app = AndroidHost.start(server, null, "apps_installing_shown");
		return app;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Intent clickAndCatch(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Click handlers may post their startActivity to the main looper, so the looper is drained
		// before the queue is read.
		ShadowLooper.idleMainLooper();
		// getNextStartedActivity removes the Intent it returns, so each call sees what the latest
		// click started, as long as every click starts one activity.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theCabinetOpensFromTheMainScreenAndEachButtonStartsItsScreen() throws Exception {
		Application app = start();
		AndroidHost host = new AndroidHost();
		Activity main = host.launch(new Intent(app, LaunchActivity.class), 3000, 30000);

		Intent cabinetIntent = clickAndCatch(main, R.id.main_userCabinet);
		assertEquals(UserCabinetActivity.class.getName(), cabinetIntent.getComponent().getClassName());
		// The cabinet is built from the captured Intent rather than started by the main screen, so
		// any extras it carries reach the new activity.
		Activity cabinet = Robolectric.buildActivity(UserCabinetActivity.class, cabinetIntent).setup().get();

		assertEquals(ProvidersActivity.class.getName(), clickAndCatch(cabinet, R.id.providers).getComponent().getClassName());
		assertEquals(FavoriteAddressesActivity.class.getName(), clickAndCatch(cabinet, R.id.favorites).getComponent().getClassName());
		Intent loyalty = clickAndCatch(cabinet, R.id.loyality_rules);
		assertEquals(WebViewActivity.class.getName(), loyalty.getComponent().getClassName());
		assertEquals(app.getString(R.string.loyality_rules_url), loyalty.getStringExtra(WebViewActivity.WEB_URL_STRING));
		Intent rate = clickAndCatch(cabinet, R.id.rate);
		assertEquals(app.getString(R.string.app_market_url), rate.getDataString());
		Intent disableAd = clickAndCatch(cabinet, R.id.disable_ad);
		assertEquals(server.baseUrl() + "/ads/disable", disableAd.getDataString());
		Intent share = clickAndCatch(cabinet, R.id.share);
		// Share and feedback both go through a chooser, whose wrapped Intent sits in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		Intent feedback = clickAndCatch(cabinet, R.id.feedback);
		Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
	}

	@Test
	public void theShareReceiverLogsThePickedApp() throws Exception {
		Application app = start();
		PackageInfo info = new PackageInfo();
		info.packageName = "org.telegram.messenger";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Telegram";
		// Registers a package labelled Telegram so that the receiver can turn the chosen
		// component's package into a readable label.
		shadowOf(app.getPackageManager()).installPackage(info);
		List<String> logged = new ArrayList<>();
		// Timber.plant adds to the process-wide forest, and this tree records every message the
		// receiver logs.
		Timber.plant(new Timber.Tree() {
			@Override
			protected void log(int priority, String tag, String message, Throwable t) {
				logged.add(message);
			}
		});

		// The expected log line pairs the installed label with the chosen component's package,
		// giving "Share with: Telegram(org.telegram.messenger)".
		new ApplicationSelectorReceiver().onReceive(app, new Intent()
				.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.telegram.messenger", "Main")));

		assertTrue(logged.toString(), logged.contains("Share with: Telegram(org.telegram.messenger)"));
	}

	@Test
	public void theWebScreenLoadsItsAddress() throws Exception {
		Application app = start();

		Activity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
				.putExtra(WebViewActivity.WEB_URL_STRING, server.baseUrl() + "/privacy")).setup().get();

		// getLastLoadedUrl reports what loadUrl received, and Robolectric's WebView fetches
		// nothing, so the backend needs no page at that path.
		assertEquals(server.baseUrl() + "/privacy", shadowOf(web.<WebView>findViewById(R.id.web)).getLastLoadedUrl());
	}
}
