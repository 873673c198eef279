/*
 * Actions the price screen forwards to its presenter: start, typed price and confirmation answer.
 */
package me.bradazo.Screens.Order.Price.presenter;

import android.os.Bundle;
import androidx.annotation.Nullable;

public interface PriceEditViewPresenter {
    void startedForResult(@Nullable Bundle extras);

    void doneTapped(String priceString);

    void priceConfirmed(boolean isDefault);
}
