/*
 * Connects the price edit screen with PriceEditModel. It copies the intent extras into the model
 * and turns a typed price into a probability request. When the answer arrives, it either returns
 * the price to the caller or asks the user to confirm. The view is a nullable public field set by
 * the activity, and every view call is guarded, so replies that arrive without a view are dropped.
 * One object serves as both the view-facing and the model-facing presenter.
 */
package me.bradazo.Screens.Order.Price.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import me.bradazo.R;
import me.bradazo.Screens.Order.Price.model.PriceEditModel;
import me.bradazo.Screens.Order.Price.view.PriceEditActivity;
import me.bradazo.Screens.Order.Price.view.protocols.PriceEditView;

public class PriceEditPresenter implements PriceEditViewPresenter, PriceEditModelPresenter {

    private Context context;

    private PriceEditModel model;

    @Nullable
    public PriceEditView priceEditView;

    public PriceEditPresenter(Context context) {
        this.context = context;
        this.model = new PriceEditModel(context, this);
    }

    /**
     * After this the presenter has no model, so it must not receive further taps.
     */
    public void destroy() {
        context = null;
        model.destroy();
        model = null;
    }

    // ViewPresenter

    @Override
    public void startedForResult(@Nullable Bundle extras) {

        // Without extras the model keeps defaultPrice 0 and ids -1; absent keys fall back to -1,
        // and the help text treats either value as no recommendation.
        if (extras != null) {
            model.defaultPrice = extras.getInt(PriceEditActivity.EXTRA_INITIAL_PRICE, -1);
            model.kid = extras.getBoolean(PriceEditActivity.EXTRA_KID, false);
            model.taxiClassId = extras.getInt(PriceEditActivity.EXTRA_TAXI_CLASS_ID, -1);
            model.cityId = extras.getInt(PriceEditActivity.EXTRA_CITY_ID, -1);
        }

        if (priceEditView != null) {
            priceEditView.showHelp(model.defaultPrice);
        }
    }

    @Override
    public void doneTapped(String priceString) {
        // Empty or non-numeric input such as "12a" throws before any request is sent, so only the
        // progress bar is hidden.
        try {
            model.requestProbability(Integer.parseInt(priceString));

            if (priceEditView != null) {
                priceEditView.setProgressBarVisible(true);
            }
        } catch (NumberFormatException e) {
            if (priceEditView != null) {
                priceEditView.setProgressBarVisible(false);
            }
        }
    }

    @Override
    public void priceConfirmed(boolean isDefault) {
        // After a successful reply model.defaultPrice holds the server's recommended price, so
        // true returns that price and false returns the price the user entered.
        returnPrice(isDefault ? model.defaultPrice : model.price);
    }

    @Override
    public void probabilityResponse(int price, int recommendedPrice, int probability, String message) {
        if (priceEditView != null) {

            priceEditView.setProgressBarVisible(false);

            // For example, 80 opens the alert with the recommended price, while 95 or above
            // returns the entered price at once.
            if (probability < PriceEditModel.GOOD_PROBABILITY) {
                priceEditView.showBadProbabilityAlert(probability, recommendedPrice);
            } else {
                returnPrice(price);
            }
        }
    }

    @Override
    public void unknownError() {
        if (priceEditView != null) {

            priceEditView.setProgressBarVisible(false);
            priceEditView.showWarningUnknownError();
        }
    }

    @Override
    public void noInternetConnection() {
        if (priceEditView != null) {

            priceEditView.setProgressBarVisible(false);
            priceEditView.showWarningNoInternetConnection();
        }
    }

    // Private

    private void returnPrice(int price) {
        // Without a view or an activity nothing is returned and the screen stays open.
        Activity activity = priceEditView == null ? null : priceEditView.getActivity();

        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(PriceEditActivity.RESULT, price);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }

    // Getters

    public PriceEditViewPresenter getPriceEditViewPresenter() {
        return this;
    }
}
