/*
 * Presenter for the user cabinet screen. It reads account data through UserCabinetModel and the
 * payment method through PaymentMethodManager, then pushes them to the optional UserCabinetView.
 * Taps reported by the view mostly launch other activities from the view's activity; those started
 * for a result come back through onActivityResult, which re-renders the parts that may have
 * changed. The view field is set from outside and checked before every UI call, so with no view
 * attached calls change no screen. After destroy, model and manager are null, so nothing else
 * should be called.
 */
package me.bradazo.Screens.UserCabinet.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;

import com.amplitude.api.Amplitude;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.PaymentMethod;
import me.bradazo.R;
import me.bradazo.Screens.Favorites.List.view.FavoriteAddressesActivity;
import me.bradazo.Screens.Filters.view.FiltersActivity;
import me.bradazo.Screens.UserCabinet.model.UserCabinetModel;
import me.bradazo.Screens.UserCabinet.view.protocols.UserCabinetView;
import me.bradazo.Screens.WebView.PayCardBinding.view.PayCardBindingActivity;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.PaymentMethodManager;
import me.bradazo.gui.activity.TransferActivity;
import me.bradazo.gui.activity.WebViewActivity;

/**
 * One object serves as the view's presenter, as the model's presenter and as
 * PaymentMethodManager's callback target.
 */
public class UserCabinetPresenter implements UserCabinetViewPresenter, UserCabinetModelPresenter, PaymentMethodManager.Callback {

	/**
	 * Set from outside after construction; may be null, or its activity may be null, so every use
	 * checks first.
	 */
	@Nullable
	public UserCabinetView userCabinetView;

	private Context context;
	private UserCabinetModel model;
	private PaymentMethodManager paymentMethodManager;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct.
	 */
	public final int REGISTRATION_REQUEST = 743;
	public final int CARD_BINDING_REQUEST = 293;
	public final int NOTIFICATIONS_SETTINGS_REQUEST = 856;
	public final int FILTERS_REQUEST = 926;

	//--------------------
	// Init

	public UserCabinetPresenter(Context context) {
		// Model and manager are created here, so they exist before init; both report back to this
		// object.
		this.context = context;
		model = new UserCabinetModel(context, this);
		paymentMethodManager = new PaymentMethodManager(context, this);
	}

	//--------------------

	public UserCabinetViewPresenter getUserCabinetViewPresenter() {
		return this;
	}

	//--------------------

	public void destroy() {
		if (model != null) {
			model.destroy();
			model = null;
		}
		// Clearing the manager's callback keeps it from calling into this presenter after the
		// screen is gone.
		paymentMethodManager.callback = null;
		paymentMethodManager = null;
	}

	@Override
	public void init(@Nullable Bundle savedInstanceState) {
		// Only the locality survives recreation; everything else is reloaded from preferences by
		// updateViewState.
		if (savedInstanceState != null) {
			model.locality = savedInstanceState.getString("extra_locality");
		}

		// With no view attached nothing is rendered, so the view must be set before init for the
		// first display.
		if (userCabinetView != null) {
			updateViewState();
		}
	}

	@Override
	public String deviceIDsText() {
		String deviceID = Amplitude.getInstance().getDeviceId();
		String adID = AppSettings.ADID(AppSettings.preferences(context));
		int abGroupID = CityManager.instance.getGroupId();
		Integer onboardingVariation = CityManager.instance.getABTests().get(ABTest.OnboardingProviders);
		// A missing entry defaults to variation 1.
		if (onboardingVariation == null)
			onboardingVariation = 1;
		boolean bigdataBlackout = FirebaseRemoteConfig.getInstance().getBoolean("bigdata_blackout");

		// Result looks like "Device ID:\n<id>\n\nAd ID:\n<ad id>\n\nAB Group ID: 3\n\n...", ending
		// with the remote-config flag and no trailing newline.
		StringBuilder sb = new StringBuilder();
		sb.append("Device ID:\n");
		sb.append(deviceID).append("\n\n");
		sb.append("Ad ID:\n");
		sb.append(adID).append("\n\n");
		sb.append("AB Group ID: ");
		sb.append(abGroupID).append("\n\n");
		sb.append("Onboarding variation: ");
		sb.append(onboardingVariation).append("\n\n");
		sb.append("bigdata_blackout: ");
		sb.append(bigdataBlackout);

		return sb.toString();
	}

	//--------------------
	// Event handlers

	@Override
	public void loginTapped() {
		// Uses the fields from the last readSettings, so before updateViewState has run this
		// counts as not authorized.
		if (model.isAuthorized()) { // Logout
			logout();
		}
		else // Register
			showRegistrationActivity(false);
	}

	@Override
	public void favoritesTapped() {
		// A missing view or a null activity makes the tap a no-op; the same guard opens each
		// navigation handler below.
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, FavoriteAddressesActivity.class);
			Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			activity.startActivity(intent, bundle);
		}
	}

	@Override
	public void historyTapped() {
	}

	@Override
	public void nameTapped() {
		showRegistrationActivity(true);
	}

	@Override
	public void paymentTapped() {
		if (userCabinetView != null) {
			// The selection made there comes back through the PaymentMethodManager.Callback
			// methods below.
			paymentMethodManager.showPaymentMethodSelector(userCabinetView.getSupportFragmentManager());
		}
	}

	@Override
	public void providersTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, FiltersActivity.class);
			Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			// Started for a result so onActivityResult can refresh the provider counts on return.
			activity.startActivityForResult(intent, FILTERS_REQUEST, bundle);
		}
	}

	@Override
	public void shareAppTapped() {
		// The analytics event is logged even when no activity is available to share from.
		Amplitude.getInstance().logEvent("pressedbutton_shareapp");
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=me.bradazo");
			activity.startActivity(Intent.createChooser(intent, context.getString(R.string.activity_user_cabinet_share_title)));
		}
	}

	@Override
	public void feedbackTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			// The subject is URL-encoded into the mailto URI; ACTION_SENDTO with mailto data
			// offers only mail apps, and the body carries deviceInfo.
			String uriText = "mailto:feedback@mail.example?subject=" + Uri.encode("Отзыв о приложении");
			intent.setData(Uri.parse(uriText));
			intent.putExtra(Intent.EXTRA_TEXT, deviceInfo());
			activity.startActivity(Intent.createChooser(intent, context.getString(R.string.activity_user_cabinet_feedback_title)));
		}
	}

	@Override
	public void rateAppTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=me.bradazo")));
		}
	}

	@Override
	public void userAgreementTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			// This screen takes "title" and "url" extras, unlike the gui WebViewActivity below,
			// which is given "web_title_string" and "web_url_string".
			Intent intent = new Intent(activity, me.bradazo.Screens.WebView.WebViewActivity.class);
			intent.putExtra("title", context.getString(R.string.activity_user_cabinet_agreement));
			intent.putExtra("url", "http://docs.example/useragreement");
			Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			activity.startActivity(intent, bundle);
		}
	}

	@Override
	public void privacyPolicyTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("web_title_string", activity.getString(R.string.privacy_policy));
			intent.putExtra("web_url_string", activity.getString(R.string.privacy_policy_url));
			Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			activity.startActivity(intent, bundle);
		}
	}

	@Override
	public void transferTapped() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, TransferActivity.class);
			Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			activity.startActivity(intent, bundle);
		}
	}

	@Override
	public void deviceIDsTapped() {
		// Copies the same text deviceIDsText returns; the confirmation shows only if a view is
		// attached.
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			ClipData clip = ClipData.newPlainText("Device IDs", deviceIDsText());
			clipboard.setPrimaryClip(clip);
			if (userCabinetView != null) {
				userCabinetView.showCopied();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Card binding refreshes only on RESULT_OK; returning from notification settings refreshes
		// just the switch, since the user may have changed the system setting there; filters
		// refresh on any result code.
		switch (requestCode) {
			case REGISTRATION_REQUEST:
			case CARD_BINDING_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					updateViewState();
				}
				break;
			case NOTIFICATIONS_SETTINGS_REQUEST:
				if (userCabinetView != null) {
					updateNotificationsViewState(userCabinetView);
				}
				break;
			case FILTERS_REQUEST:
				updateViewState();
				break;
		}
	}

	@Override
	public void notifItemChanged(boolean checked) {
		// The checked value is ignored: the system settings page decides, and the switch is
		// re-read from the system when that page returns.
		showNotificationsSettingsActivity();
	}

	//--------------------
	// PaymentMethodManager.Callback

	@Override
	public void userIsNotAuthorized() {
	}

	@Override
	public void onPayCardFetchComplete(boolean success) {
		// nothing
	}

	@Override
	public void onPayCardUnbindComplete(boolean success) {
		// Only failures are reported; a successful unbind shows nothing here.
		if (!success && userCabinetView != null) {
			userCabinetView.showPayCardUnbindFail();
		}
	}

	@Override
	public void paymentMethodChanged(PaymentMethod pm) {
		if (userCabinetView != null) {
			// Pushes the new method straight to the view without reloading other state.
			userCabinetView.showPaymentMethod(pm.getDescription(context), pm.getIconRes());
		}
	}

	@Override
	public void bindPayCardSelected() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, PayCardBindingActivity.class);
			Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
			// CARD_BINDING_REQUEST makes onActivityResult reload state when binding ends with
			// RESULT_OK.
			activity.startActivityForResult(intent, CARD_BINDING_REQUEST, bundle);
		}
	}

	//--------------------
	// private

	private void showRegistrationActivity(boolean fromNameField) {
	}

	/**
	 * Full refresh: preferences are reloaded into model and manager first, because isAuthorized
	 * and the payment method read what was loaded. Name, phone and payment rows are pushed only
	 * when authorized; counts, item visibility, login item and notification switch are always
	 * updated.
	 */
	private void updateViewState() {
		model.readSettings();
		paymentMethodManager.readSettings();

		boolean isAuthorized = model.isAuthorized();

		if (userCabinetView != null) {
			if (isAuthorized) {
				userCabinetView.showName(model.getName());
				userCabinetView.showPhone(model.getPhone());
				PaymentMethod pm = paymentMethodManager.getPaymentMethod();
				userCabinetView.showPaymentMethod(pm.getDescription(context), pm.getIconRes());
			}

			// Example: 7 apps with 3 enabled sends (7, 3).
			userCabinetView.showTaxiAppsCount(model.getTaxiAppsTotalCount(), model.getTaxiAppsEnabledCount());
			userCabinetView.updateItems(isAuthorized);
			userCabinetView.updateLoginMenuItem(!isAuthorized);

			updateNotificationsViewState(userCabinetView);
		}
	}

	private void updateNotificationsViewState(@NonNull UserCabinetView view) {
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		// Reads the system's current state rather than a stored flag, so changes made outside the
		// app are reflected.
		boolean enabled = notificationManagerCompat.areNotificationsEnabled();
		view.setNotificationsEnabled(enabled);
	}

	private void showNotificationsSettingsActivity() {
		final Activity activity = userCabinetView == null ? null : userCabinetView.getActivity();
		if (activity != null) {
			Intent intent;
			// From Lollipop the app's notification page is opened with package and uid extras;
			// older versions only get the app details page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", context.getPackageName());
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
			} else {
				intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + context.getPackageName()));
			}

			activity.startActivityForResult(intent, NOTIFICATIONS_SETTINGS_REQUEST);
		}
	}

	private void logout() {
		// Clears session and cached fields, then hides the authorized items and switches the menu
		// item back to login without a full refresh.
		model.logout();
		if (userCabinetView != null) {
			userCabinetView.updateItems(false);
			userCabinetView.updateLoginMenuItem(true);
		}
	}

	/**
	 * Example body: "<app name> <version>\n<model>\nAndroid <release>\ndevice_id: <id>\nLocality:
	 * <locality>\n", the last two lines left out when their values are null.
	 */
	private String deviceInfo() {
		StringBuilder info = new StringBuilder();

		info.append(context.getString(R.string.app_name));
		info.append(" ").append("1.5.68");

		info.append("\n");
		info.append(Build.MODEL).append("\n");
		info.append("Android ").append(Build.VERSION.RELEASE).append("\n");

		{
			String did = Amplitude.getInstance().getDeviceId();
			if (did != null) {
				info.append("device_id: ");
				info.append(did).append("\n");
			}
		}

		{
			if (model.locality != null) {
				info.append("Locality: ");
				info.append(model.locality).append("\n");
			}
		}

		return info.toString();
	}

	//--------------------
}
