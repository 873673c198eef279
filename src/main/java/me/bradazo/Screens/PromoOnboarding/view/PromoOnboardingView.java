/*
 * What the promo presenter drives: logo, texts, an optional promo code, the action label (open
 * when tappable), a copied notice, progress and an error alert.
 */
package me.bradazo.Screens.PromoOnboarding.view;

import android.app.Activity;

public interface PromoOnboardingView {
	Activity getActivity();

	void showLogo(String logoUrl);

	void showTitle(String title);
	void showSubtitle(String subTitle);

	void showPromoCode(String promoCode);
	void hidePromoCode();

	void showButtonTitleAsOpen(boolean tappable);

	void showCopied();

	void showProgressBar();
	void hideProgressBar();

	void showErrorAlert();
}
