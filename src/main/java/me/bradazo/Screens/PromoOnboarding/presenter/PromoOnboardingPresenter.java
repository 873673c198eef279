/*
 * Connects the full-screen promo screen to its model and reports Amplitude events. The view calls
 * in through PromoOnboardingViewPresenter, and the model calls back through
 * PromoOnboardingModelPresenter. onCreate logs that the promo was shown. onResume fills the view
 * from model.promo. A tap on install shows progress and starts the order-id request, and the
 * progress is hidden again when the response or error callback arrives.
 */
package me.bradazo.Screens.PromoOnboarding.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;

import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.Screens.PromoOnboarding.model.PromoOnboardingModel;
import me.bradazo.Screens.PromoOnboarding.view.PromoOnboardingView;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.gui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoOnboardingPresenter implements PromoOnboardingViewPresenter, PromoOnboardingModelPresenter {
	private final Context context;
	private final PromoOnboardingModel model;
	private final PromoOnboardingView promoOnboardingView;

	public PromoOnboardingPresenter(Context context, PromoOnboardingView promoOnboardingView){
		this.context = context;
		this.promoOnboardingView = promoOnboardingView;
		this.model = new PromoOnboardingModel(context, this);
	}

	@Override
	public void onCreate() {
		TaxiApp taxiApp = model.promo.getTaxiApp();
		// A missing taxi app is logged with an empty provider string.
		logPromoShown(taxiApp == null ? "" : taxiApp.provider);
	}

	@Override
	public void onResume() {
		PromoModel promo = model.promo;

		promoOnboardingView.showLogo(promo.logoURL);
		promoOnboardingView.showTitle(promo.title);
		promoOnboardingView.showSubtitle(promo.subtitle);

		String code = promo.code;
		// A code that is null or only whitespace hides the code block. For example, "  " is
		// hidden.
		if (code != null && !code.trim().isEmpty()) {
			promoOnboardingView.showPromoCode(code);
		} else
			promoOnboardingView.hidePromoCode();

		// This runs on every resume, so the label changes after the user installs the app and
		// returns.
		promoOnboardingView.showButtonTitleAsOpen(model.isAppInstalled());
	}

	@Override
	public void codeTapped() {
		String code = model.promo.code;
		// Copying needs only a non-null code, although onResume shows the code only when it is not
		// blank.
		if (code != null) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				ClipData clip = ClipData.newPlainText("Promo Code", code);
				clipboard.setPrimaryClip(clip);

				promoOnboardingView.showCopied();
			}
		}
	}

	@Override
	public void installTapped() {
		// Progress is shown before the request. When there is no taxi app, requestOrderId calls
		// errorResponse synchronously, and that hides the progress again at once.
		promoOnboardingView.showProgressBar();

		TaxiApp taxiApp = model.promo.getTaxiApp();
		if (taxiApp != null)
			logInstallTapped(taxiApp.provider);

		model.requestOrderId();
	}

	@Override
	public void skipTapped() {
		Activity activity = promoOnboardingView.getActivity();
		// MainActivity is started with a slide-in animation, and this activity is not finished.
		activity.startActivity(new Intent(activity, MainActivity.class), ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
	}

	@Override
	public void metaOrderIdResponse(MetaOrderIdResponse metaOrderIdResponse) {
		Activity activity = promoOnboardingView.getActivity();
		TaxiApp taxiApp = model.promo.getTaxiApp();
		// The app is opened only when the promo still has a taxi app. The progress bar is hidden
		// either way.
		if (taxiApp != null)
			taxiApp.openApp(activity, metaOrderIdResponse, null);

		if (promoOnboardingView != null){
			promoOnboardingView.hideProgressBar();
		}
	}

	@Override
	public void errorResponse() {
		if (promoOnboardingView != null){
			promoOnboardingView.hideProgressBar();
			promoOnboardingView.showErrorAlert();
		}
	}

	private void logPromoShown(final String taxiProvider){
		// An anonymous JSONObject subclass fills its single "sluzhba" property in an instance
		// initializer. A JSONException is only printed, and the event is still logged.
		Amplitude.getInstance().logEvent("show_fullscreen_promo", new JSONObject(){{
			try {
				put("sluzhba", taxiProvider);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
	}

	private void logInstallTapped(final String taxiProvider){
		// The same pattern as logPromoShown, under the tap event name.
		Amplitude.getInstance().logEvent("tap_fullscreen_promo", new JSONObject(){{
			try {
				put("sluzhba", taxiProvider);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
	}

	public PromoOnboardingViewPresenter getPromoOnboardingViewPresenter(){
		return this;
	}

	public void destroy(){

	}
}
