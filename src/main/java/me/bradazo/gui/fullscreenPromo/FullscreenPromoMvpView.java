/*
 * Fullscreen promo screen: shows a promo as a banner or in standard form, or shows an alert.
 */
package me.bradazo.gui.fullscreenPromo;

import me.bradazo.Models.PromoModel;
import me.bradazo.base.fragment.MvpView;

public interface FullscreenPromoMvpView extends MvpView {

    void showAlert();

    void showBannerPromo(PromoModel promoModel);

    void showStandardPromo(PromoModel promoModel);
}
