/*
 * Base type for every ride provider. Each subclass is a singleton that fixes its identity, package
 * and provider key through the constructor and supplies an estimate URL and an alternative link.
 * openApp first tries the server-supplied deep link, then the app's launch intent, both only if
 * the package is installed. It then tries the server-supplied store link and calls back only when
 * something started. intentByLink turns a JSON description into an Intent, and getPriceUrlAppMap
 * maps each estimate URL back to its app.
 */
package me.bradazo.Models.TaxiApp;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.bradazo.Models.Money;
import me.bradazo.R;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.tools.Utility;

public abstract class TaxiApp {
	/**
	 * Called at most once per openApp, and only after some activity has started.
	 */
	public interface TaxiOpenCallback {
		void callback(boolean openedByDeepLink);
	}

	public final ID id;
	public final String alias;
	public final @DrawableRes int icon;
	public final @StringRes int name;
	public final boolean isCarsharing;
	public final String packageName;
	public final String provider;

	/**
	 * Mutable fields on shared singletons, so a value written for one order stays visible to later
	 * readers until it is replaced.
	 */
	public String info = null;
	public Money price = Money.RUB(-1.0F);

	protected TaxiApp(ID id, String alias, @DrawableRes int icon, @StringRes int name, boolean isCarsharing, String packageName, String provider) {
		this.id = id;
		this.alias = alias;
		this.icon = icon;
		this.name = name;
		this.isCarsharing = isCarsharing;
		this.packageName = packageName;
		this.provider = provider;
	}

	public abstract String priceURL(Context context);
	public abstract Intent alterLinkIntent(int orderId);

	public void openApp(final Activity activity, final MetaOrderIdResponse orderLinks, @Nullable TaxiOpenCallback callback) {
		boolean opened = false;
		boolean openedByDeepLink = false;

		Bundle transition = ActivityOptions.makeCustomAnimation(activity,
				R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();

		// The deep link and the launch intent are tried only for an installed package; otherwise
		// control goes straight to the store link.
		if (Utility.isPackageInstalled(activity.getPackageManager(), packageName)) {
			if (startActivity(activity, intentByLink(orderLinks.deepLink), transition)) {
				opened = true;
				openedByDeepLink = true;
			} else {
				final Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

				if (startActivity(activity, launchIntent, transition)) {
					// Launching the app without the deep link reports openedByDeepLink as
					// false.
					opened = true;
					openedByDeepLink = false;
				}
			}
		}

		// Reached when the app is not installed or both earlier starts threw; a failed store start
		// leaves opened false, so the callback is skipped.
		if (!opened)
			if (startActivity(activity, intentByLink(orderLinks.marketLink), transition))
				opened = true;

		if (opened && callback != null)
			callback.callback(openedByDeepLink);
	}

	/** @return {Boolean} "true" if activity was started, "false" on exception. */
	public static boolean startActivity(Activity activity, Intent intent, Bundle transition) {
		// Any exception, such as no activity able to handle the intent, is caught here so that
		// openApp can move on to its next fallback.
		try {
			activity.startActivity(intent, transition);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Universal Deep-link parser. */
	private static @Nullable Intent intentByLink(@Nullable String jsonLink) {
		if (jsonLink == null) return null;

		try {
			JsonElement jsonElement = new JsonParser().parse(jsonLink);
			final JsonObject jsonObject = jsonElement.getAsJsonObject();

			// Both keys are required: a missing key makes get return null, and the exception that
			// follows lands in the catch fallback.
			final String intentAction = jsonObject.get("intent_action").getAsString();
			final String intentUri = jsonObject.get("intent_uri").getAsString();

			Intent intent = new Intent(intentAction, Uri.parse(intentUri));

			JsonElement intentExtras = jsonObject.get("intent_extras");
			if (intentExtras != null && intentExtras.isJsonObject()) {
				Set<Map.Entry<String, JsonElement>> extras = intentExtras.getAsJsonObject().entrySet();

				// Primitive values are stored as plain strings; other values keep their JSON form.
				for (Map.Entry<String, JsonElement> entry : extras)
					intent.putExtra(entry.getKey(), entry.getValue().isJsonPrimitive()
							? entry.getValue().getAsString() : entry.getValue().toString());
			}

			return intent;
		} catch (Exception e) {
			// Falls back to a plain VIEW of the raw text when parsing fails or a required key
			// is missing. For example, a bare https link opens as is.
			e.printStackTrace();
			return new Intent(Intent.ACTION_VIEW, Uri.parse(jsonLink));
		}
	}

	public static final HashMap<String, TaxiApp> getPriceUrlAppMap(Context context) {
		// Keys are the full estimate URLs, which differ only in their last path segment, so each
		// of the ten apps gets its own entry; a repeated URL would replace the earlier app. Each
		// call builds a fresh map from the current base URL.
		final HashMap<String, TaxiApp> urlAppMap = new HashMap<>(6);
		urlAppMap.put(Gett.instance.priceURL(context), Gett.instance);
		urlAppMap.put(Uber.instance.priceURL(context), Uber.instance);
		urlAppMap.put(Yandex.instance.priceURL(context), Yandex.instance);
		urlAppMap.put(FixTaxi.instance.priceURL(context), FixTaxi.instance);
		urlAppMap.put(BelkaCar.instance.priceURL(context), BelkaCar.instance);
		urlAppMap.put(Maxim.instance.priceURL(context), Maxim.instance);
		urlAppMap.put(Rutaxi.instance.priceURL(context), Rutaxi.instance);
		urlAppMap.put(Ritm.instance.priceURL(context), Ritm.instance);
		urlAppMap.put(Poehali.instance.priceURL(context), Poehali.instance);
		urlAppMap.put(URentCar.instance.priceURL(context), URentCar.instance);
		return urlAppMap;
	}

	/**
	 * Each value is passed by exactly one singleton subclass to the constructor.
	 */
	public enum ID {
		BelkaCar,
		FixTaxi,
		Gett,
		Maxim,
		Rutaxi,
		Uber,
		URentCar,
		Yandex,
		Ritm,
		Poehali
	}
}
