/*
 * Presenter for the user cabinet: it builds the summary shown by the fragment and handles each
 * button by launching activities, sharing, copying to the clipboard or opening links. onResume is
 * the refresh point; it also runs again after the version long press, which turns on the
 * CityManager flag that makes deviceIDsText non-null. Provider counts come from the filtered app
 * list when it has entries and from the full list otherwise, so the two count methods always count
 * the same list.
 */
package me.bradazo.gui.userCabinet;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.activity.ApplicationSelectorReceiver;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.FavoriteAddressesActivity;
import me.bradazo.gui.activity.ProvidersActivity;
import me.bradazo.gui.activity.WebViewActivity;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ExtensionKt;

public class UserCabinetPresenter extends BasePresenter<UserCabinetMvpView> {

	/**
	 * Set on attach and passed into the feedback device info; null when the fragment had no
	 * arguments.
	 */
	public String locality;

	public void attachView(UserCabinetMvpView mvpView, String locality) {
		super.attachView(mvpView);
		this.locality = locality;
	}

	@Override
	public void onResume() {
		getSavingSumm();
		// Shown as enabled over total, so 3 enabled apps out of 10 gives "3/10", followed by the
		// fixed version label and the optional id text.
		getMvpView().updateData(getTaxiAppsEnabledCount() + "/" + getTaxiAppsTotalCount(), getString(R.string.activity_user_cabinet_app_version) +
				" 1.6.85 (205)", deviceIDsText());
		super.onResume();
	}

	public void onVersionLongPressed() {
		// The flag lives on the shared CityManager instance, so it stays on for later openings of
		// this screen as well.
		CityManager.instance.isShowDeviceData = true;
		onResume();
	}

	public void onProvidersButtonPressed() {
		if (getContext() != null) {
			Intent intent = new Intent(getContext(), ProvidersActivity.class);
			ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(),
					R.anim.enter_slide_from_right, R.anim.exit_no_animation);
			startActivity(intent, options.toBundle());
		}
	}

	public void onFeedbackButtonPressed() {
		ExtensionKt.sendFeedbackEmail(getContext(), deviceInfo(locality));
	}

	public void onShareButtonPressed() {
		if (getContext() != null) {
			String shareBody = getContext().getString(R.string.share_app_text, getString(R.string.app_market_url));
			String title = getString(R.string.activity_user_cabinet_share);
			Intent sharingIntent = new Intent();
			sharingIntent.setType("text/plain");
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			Intent receiver = new Intent(getContext(), ApplicationSelectorReceiver.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent for the
			// receiver; the immutable flag is added only where the platform supports it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT | getImmutableFlag());
			Intent chooser;
            // The chooser overload taking an IntentSender exists only from API 22 and lets the
            // receiver learn the chosen app; older versions log the share with placeholder names
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                chooser = Intent.createChooser(sharingIntent, null, pendingIntent.getIntentSender());
            } else {
                chooser = Intent.createChooser(sharingIntent, title);
				logger.sharedAppOpened("unkown_app", "unkown_packagename");
            }
			startActivity(chooser);
		}
	}

	/**
	 * FLAG_IMMUTABLE exists from API 23; on older versions returning 0 leaves the other flags
	 * unchanged.
	 */
	private int getImmutableFlag() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return PendingIntent.FLAG_IMMUTABLE;
		}
		return 0;
	}

	public void onRateButtonPressed() {
		if (getContext() != null) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_market_url)));
			startActivity(browseIntent);
		}
	}
	
	public void onFavoritesButtonPressed() {
		if (getContext() != null) {
			Intent intent = new Intent(getContext(), FavoriteAddressesActivity.class);
			ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(),
					R.anim.enter_slide_from_right, R.anim.exit_no_animation);
			startActivity(intent, options.toBundle());
		}
	}


	public void onPrivacyPolicyButtonPressed() {
		if (getContext() != null) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("web_title_string", getString(R.string.privacy_policy));
			intent.putExtra("web_url_string", getString(R.string.privacy_policy_url));
			ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(),
					R.anim.enter_slide_from_right, R.anim.exit_no_animation);
			startActivity(intent, options.toBundle());
		}
	}

	public void onLoyalityRulesButtonPressed() {
		if (getContext() != null) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("web_title_string", getString(R.string.loyality_rules));
			intent.putExtra("web_url_string", getString(R.string.loyality_rules_url));
			ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(),
					R.anim.enter_slide_from_right, R.anim.exit_no_animation);
			startActivity(intent, options.toBundle());
		}
	}

	public void onDisableAdButtonPressed() {
		logger.disableAdPressedEvent();
		startBrowser(CityManager.instance.getAd_disable_link());
	}

	public String deviceIDsText() {
		// The device ID entry always reads as the text "null" because a null String is
		// concatenated into it.
		if (CityManager.instance.isShowDeviceData) {
			return "Device ID:\n" +
					(String) null +
					"\n\nAd ID:\n" +
					appSettings.getADID() +
					"\n\nAB Group ID: " +
					CityManager.instance.getGroupId() +
					"\n\nbigdata_blackout: " +
					FirebaseRemoteConfig.getInstance().getBoolean("bigdata_blackout");
		} else {
			return null;
		}
	}

	public void getSavingSumm() {
		// Only calls defaultHeaders on the app settings; SavingSummObserver is not subscribed on
		// this path, so showSavingString is not triggered from here.
		appSettings.defaultHeaders();
	}

	public int getTaxiAppsTotalCount() {
		if (CityManager.instance.getFilteredTaxiApps() == null ||
				CityManager.instance.getFilteredTaxiApps().size() == 0) {
			return CityManager.instance.getTaxiApps().size();
		} else {
			return CityManager.instance.getFilteredTaxiApps().size();
		}
	}

	public int getTaxiAppsEnabledCount() {
		List<TaxiApp> apps;
		if (CityManager.instance.getFilteredTaxiApps() == null ||
				CityManager.instance.getFilteredTaxiApps().size() == 0) {
			apps = CityManager.instance.getTaxiApps();
		} else {
			apps = CityManager.instance.getFilteredTaxiApps();
		}
		int application_enabled_count = 0;
		// Each app in the chosen list is counted when the settings mark it as enabled.
		for (TaxiApp taxiApp : apps) {
			if (appSettings.isTaxiAppEnabled(taxiApp)) {
				application_enabled_count++;
			}
		}
		return application_enabled_count;
	}

	public void onCopyButtonPressed() {
		if (getContext() != null) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				// Copies whatever deviceIDsText returns, which is null unless the device data flag
				// is on.
				ClipData clip = ClipData.newPlainText("Device IDs", deviceIDsText());
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);
				showToast(getString(R.string.copied));
			}
		}
	}

	public void onFidCopyButtonPressed() {
		// The ID arrives asynchronously, so the context is checked again inside the callback in
		// case the screen was detached in the meantime; no failure listener is registered, so a
		// failed lookup produces no feedback.
		FirebaseInstallations.getInstance().getId().addOnSuccessListener((fid) -> {
			Context context = getContext();
			if (context == null) {
				return;
			}
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				ClipData clip = ClipData.newPlainText("FID", fid);
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);
				showToast(getString(R.string.copied));
			}
		});
	}
}
