package me.bradazo.Screens.PromoOnboarding.presenter;

/**
 * Lifecycle and tap events the activity forwards to its presenter.
 */
public interface PromoOnboardingViewPresenter {
	void onCreate();
	void onResume();
	void codeTapped();
	void installTapped();
	void skipTapped();
}
