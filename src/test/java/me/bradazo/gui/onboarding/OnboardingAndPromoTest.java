/*
 * Drives the launch flow, the onboarding screen and the fullscreen promos under Robolectric
 * against a local BackendServer. Each test checks what a tap copies, which order the server
 * records and which intent the app starts. Every test calls launch first, which starts the server,
 * saves settings that point at it, installs providers and grants location permissions; stopServer
 * then relies on that server. installPressedFor taps a partner card's install button and returns
 * the intent that follows. install registers packages in the shadow package manager, optionally
 * with a launcher, so that the app's choice between a link, a launcher, a store page and the
 * market can be steered.
 */
package me.bradazo.gui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static me.bradazo.stub.AndroidHost.await;
import static me.bradazo.stub.AndroidHost.card;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;


import me.bradazo.Models.PromoModel;
import me.bradazo.Models.PromoModelType;
import me.bradazo.R;
import me.bradazo.gui.activity.FullscreenAdActivity;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.OnboardingActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
import me.bradazo.tools.CityManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class OnboardingAndPromoTest {

	/**
	 * Assigned fresh by launch in each test; its orders and requests lists are how the tests see
	 * what the app sent.
	 */
	private BackendServer server;
	private Application app;

	/**
	 * Order matters: the server must be running before its base URL and the flags are saved
	 * through AndroidHost.saveSettings. Only after that are the Application fetched, providers
	 * installed and permissions granted.
	 */
	private void launch(String... flags) throws Exception {
		server = BackendServer.start();
		AndroidHost.saveSettings(server.baseUrl(), flags);
		app = RuntimeEnvironment.getApplication();
		AndroidHost.installProviders(app);
		// Both location permissions are granted on the shadow application before any activity is
		// built.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void stopServer() {
		// Stops the server that launch started; every test in this class calls launch first.
		server.stop();
	}

	/**
	 * Marks packageName as installed. With withLauncher it also adds a packageName + ".Main"
	 * activity answering ACTION_MAIN with CATEGORY_LAUNCHER, so a launch intent for the package
	 * can resolve. Without it the package exists but has no launcher, as in the promo test.
	 */
	private static void install(Application app, String packageName, boolean withLauncher) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		if (withLauncher) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Returns the intent started by tapping the partner's install button. The wait ends only when
	 * three things hold together: an activity start is queued, the order list is longer than it
	 * was just after the click, and the deeplink POST has been logged. getNextStartedActivity then
	 * pops that intent, so the next call starts from an empty queue.
	 */
	private Intent installPressedFor(Activity onboarding, String partner) throws Exception {
		await(() -> card(onboarding.getWindow().getDecorView(), partner) != null);
		card(onboarding.getWindow().getDecorView(), partner).findViewById(R.id.item_app_installing_buttonHolder).performClick();
		// The count is read after the click, and the requests list keeps earlier entries. The
		// growing order list is therefore what tells a new tap apart from an earlier card's.
		int orders = server.orders.size();
		await(() -> shadowOf(app).peekNextStartedActivity() != null && server.orders.size() > orders && server.requests.contains("POST /api/metataxi/v1/set_meta_order_deeplink"));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void onboardingListsThePartnersCopiesACodeRecordsTheOrderAndSkipsToTheMap() throws Exception {
		launch();
		// nextScreen runs LaunchActivity and returns the intent it starts next, with 20000 as its
		// limit. With no flags saved, that next screen is onboarding.
		Intent next = new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
		Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
		await(() -> card(onboarding.getWindow().getDecorView(), "Citymobil") != null);

		// The copy button puts the partner's promo code on the clipboard, and the first clip item
		// is read back as text.
		card(onboarding.getWindow().getDecorView(), "Citymobil").findViewById(R.id.item_app_installing_copyButton).performClick();
		assertEquals("CITY50", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		Intent store = installPressedFor(onboarding, "Citymobil");
		// The first recorded order carries onboarding set to the string "1", which marks where the
		// tap came from.
		assertEquals("1", server.orders.get(0).get("onboarding").getAsString());
		// No package is installed for this partner, so the started intent carries its store page
		// URL.
		assertEquals("https://play.google.com/store/apps/details?id=com.citymobil", store.getDataString());

		// Skip leaves onboarding for MainActivity.
		onboarding.findViewById(R.id.skip).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPartnerOpensByItsLinkThenItsLauncherThenItsStorePageThenTheMarket() throws Exception {
		launch();
		Intent next = new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
		// With checkActivities(true), Robolectric throws on startActivity for an intent that
		// nothing resolves. Each case below therefore passes only if the app picks an intent the
		// shadow package manager can handle.
		shadowOf(app).checkActivities(true);

		// Installed, and its link opens it.
		install(app, "ru.yandex.taxi", true);
		// An ACTION_VIEW filter for the partner's link scheme makes its link resolvable, so the
		// link wins over the launcher.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("ru.yandex.taxi", "ru.yandex.taxi.Main"),
				new IntentFilter(Intent.ACTION_VIEW) {{ addDataScheme("yandex"); addCategory(Intent.CATEGORY_DEFAULT); }});
		assertEquals("yandex", installPressedFor(onboarding, "Yandex Go").getData().getScheme());

		// Installed, its link opens nothing: its launcher.
		install(app, "com.citymobil", true);
		// This package has a launcher but nothing handles its link, so the launch intent is what
		// starts.
		Intent launcher = installPressedFor(onboarding, "Citymobil");
		// A launch intent may name the package or only a component, so both forms are accepted.
		assertEquals("com.citymobil", launcher.getPackage() != null ? launcher.getPackage() : launcher.getComponent().getPackageName());

		// Not installed and no browser: the market.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "com.android.vending.Store"));
		// Only the market scheme gets a handler; the package is never installed and no browser is
		// registered.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "com.android.vending.Store"),
				new IntentFilter(Intent.ACTION_VIEW) {{ addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT); }});
		// The market URL carries the partner's package id.
		assertEquals("market://details?id=sinet.startup.inDriver", installPressedFor(onboarding, "inDrive").getDataString());
	}

	@Test
	public void promosShowByTypeAndAGoogleAdsPromoOpensTheMapAndTheAd() throws Exception {
		// With this flag saved and the package installed (without a launcher), launch is expected
		// to go to the fullscreen promo instead of onboarding.
		launch("apps_installing_shown");
		install(app, "com.taxsee.taxsee", false);
		Intent next = new AndroidHost().nextScreen(new Intent(app, LaunchActivity.class), 20000);
		assertEquals(FullscreenPromoActivity.class.getName(), next.getComponent().getClassName());

		Activity standard = Robolectric.buildActivity(FullscreenPromoActivity.class, next).setup().get();
		// The first promo loaded into CityManager decides which button is tapped: a BANNER_PROMO
		// type uses the jump button, and any other type uses the install button.
		PromoModel promo = CityManager.instance.getPromo().get(0);
		assertTrue(standard.findViewById(R.id.installButton).isShown() || standard.findViewById(R.id.jump_button).isShown());
		standard.findViewById(promo.getType() == PromoModelType.BANNER_PROMO.getValue() ? R.id.jump_button : R.id.installButton).performClick();
		// The tap has to reach the server both as an order and as a deeplink request before the
		// order's provider is read.
		await(() -> shadowOf(app).peekNextStartedActivity() != null && !server.orders.isEmpty() && server.requests.contains("POST /api/metataxi/v1/set_meta_order_deeplink"));
		assertEquals("maxim", server.orders.get(0).get("provider").getAsString());

		// Drains every intent the standard promo started, so that the two taken below belong to
		// the ads promo.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the standard promo opened
		}
		// A GOOGLE_ADS promo with id 77 is built here and passed as the Parcels-wrapped extra the
		// activity reads.
		PromoModel ads = new PromoModel();
		ads.setType(PromoModelType.GOOGLE_ADS.getValue());
		ads.setNumber(3);
		ads.setId(77);
		Robolectric.buildActivity(FullscreenPromoActivity.class, new Intent(app, FullscreenPromoActivity.class)
				.putExtra("fullscreen_promo_item", Parcels.wrap(ads))).setup();
		// The ads promo starts two activities, and the test does not fix their order, so each is
		// told apart by its class name.
		Intent first = shadowOf(app).getNextStartedActivity();
		Intent second = shadowOf(app).getNextStartedActivity();
		Intent ad = FullscreenAdActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
		Intent main = ad == first ? second : first;
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(FullscreenAdActivity.class.getName(), ad.getComponent().getClassName());
		// The ad screen receives the promo id as a long under FULLSCREEN_ID; the default of -1
		// would show the extra was missing.
		assertEquals(77L, ad.getLongExtra(FullscreenPromoActivity.FULLSCREEN_ID, -1));

		// The ad stand-in has no ad, so the ad screen closes.
		Activity adScreen = Robolectric.buildActivity(FullscreenAdActivity.class, ad).setup().get();
		// await polls isFinishing; the assert below fails if it never turned true.
		await(adScreen::isFinishing);
		assertTrue(adScreen.isFinishing());
	}
}
