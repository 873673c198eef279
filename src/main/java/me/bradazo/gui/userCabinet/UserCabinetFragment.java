/*
 * User cabinet screen showing the provider count, app version, saving text and optional device
 * identifiers, with buttons for navigation, sharing, feedback, rating, copying ids and disabling
 * ads. The presenter is created in the constructor; onViewCreated binds every click to it and
 * attaches it with the locality argument, after which the presenter fills the view through
 * updateData and showSavingString. onResume recomputes the visibility of the promo and ad buttons
 * from CityManager each time the screen returns.
 */
package me.bradazo.gui.userCabinet;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.Models.ABTest;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentUserCabinetBinding;
import me.bradazo.tools.CityManager;
import me.bradazo.views.CompatTextView;

import unnamed.CreditsClickListener;

public class UserCabinetFragment extends BaseConnectionFragment implements UserCabinetMvpView {

	/**
	 * Argument key for the locality string, which the presenter later passes into the feedback
	 * device info.
	 */
	public final static String EXTRA_LOCALITY = "extra_locality";

	private UserCabinetPresenter presenter;
	private FragmentUserCabinetBinding binding;

	public static final String NASHSTORE_FLAVOR = "nashstore";
	public static final String RUSTORE_FLAVOR = "rustore";

	public UserCabinetFragment() {
		super();
		presenter = new UserCabinetPresenter();
	}

	@Override
	public BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentUserCabinetBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loyalty rules button is shown only when the promo shop test is present and the user
		// is flagged as new; if either is missing it is hidden.
		binding.loyalityRules.setVisibility((CityManager.instance.getABTests().get(ABTest.ShowPromoShop) == null || !CityManager.instance.isIs_new_user()) ? View.GONE : View.VISIBLE);
		// Hidden whenever no ad-disable link is stored.
		binding.disableAd.setVisibility(CityManager.instance.getAd_disable_link() == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String locality = null;
		if (getArguments() != null) {
			locality = getArguments().getString(EXTRA_LOCALITY);
		}
		binding.loyalityRules.setOnClickListener(v -> presenter.onLoyalityRulesButtonPressed());
		binding.providers.setOnClickListener(v -> presenter.onProvidersButtonPressed());
		binding.favorites.setOnClickListener(v -> presenter.onFavoritesButtonPressed());
		binding.share.setOnClickListener(v -> presenter.onShareButtonPressed());
		binding.feedback.setOnClickListener(v -> presenter.onFeedbackButtonPressed());
		binding.rate.setOnClickListener(v -> presenter.onRateButtonPressed());
		// The privacy policy view is reused as a credits label: its text, color and gravity are
		// overwritten here, and a tap goes to CreditsClickListener rather than to the presenter's
		// privacy policy handler.
		CompatTextView watermark = binding.aprivacyPolicy;
		String msg = new String(Base64.decode("0JxvZGRlZCBieSBTdHLQsG5uaWsgd2l0aCDwn5uh", Base64.DEFAULT));
		watermark.setText(msg);
		watermark.setTextColor(0xEEFF3311);
		watermark.setGravity(Gravity.CENTER);
		watermark.setOnClickListener(new CreditsClickListener());
		binding.copy.setOnClickListener(v -> presenter.onCopyButtonPressed());
		binding.fidCopy.setOnClickListener(v -> presenter.onFidCopyButtonPressed());
		binding.disableAd.setOnClickListener(v -> presenter.onDisableAdButtonPressed());
		// Returning true consumes the long press so no regular click follows.
		binding.version.setOnLongClickListener(v -> {
            presenter.onVersionLongPressed();
            return true;
        });

		binding.rate.setVisibility(View.VISIBLE);
		binding.share.setVisibility(View.VISIBLE);

		presenter.attachView(this, locality);
	}

	@Override
	public void showLoader(boolean visible) {

	}

	@Override
	public void showSavingString(String text) {
		if (!TextUtils.isEmpty(text)) {
			binding.savingText.setText(text);
			binding.savingText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the layout space reserved when there is no saving
			// text.
			binding.savingText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void updateData(String providersCount, String version, String deviceIDs) {
		binding.version.setText(version);
		binding.providersCount.setText(providersCount);
		// deviceIDs is null unless the device data flag is on, and in that case the whole block is
		// hidden.
		if (deviceIDs != null) {
			binding.deviceIDs.setText(deviceIDs);
			binding.deviceIDsLayout.setVisibility(View.VISIBLE);
		} else {
			binding.deviceIDsLayout.setVisibility(View.GONE);
		}
	}
}
