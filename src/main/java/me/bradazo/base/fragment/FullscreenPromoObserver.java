/*
 * Handles a promo list response on behalf of a presenter. While the view is attached it hides the
 * error line. When the list is non-empty it also stores the list in CityManager and opens
 * FullscreenPromoActivity for the first promo, through the presenter's null-safe startActivity.
 */
package me.bradazo.base.fragment;

import android.content.Intent;

import java.util.ArrayList;

import me.bradazo.Models.PromoModel;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.tools.CityManager;

class FullscreenPromoObserver extends AppObserver<ArrayList<PromoModel>> {

    final BasePresenter presenter;

    FullscreenPromoObserver(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void onNext(ArrayList<PromoModel> promoModels) {
        if (presenter.getContext() == null) return;

        presenter.hideErrorLine();

        if (promoModels != null) {
            if (promoModels.size() > 0) {
                CityManager.instance.updateUnboardingPromo(promoModels);
                Intent intent = new Intent(presenter.getContext(), FullscreenPromoActivity.class);
                // Only the first promo's number and id go into the intent; the full list is kept
                // in CityManager.
                intent.putExtra("fuulscreen_number", promoModels.get(0).getNumber());
                intent.putExtra("fuulscreen_id", promoModels.get(0).getId());
                presenter.startActivity(intent);

            }
        }
    }
}
