/*
 * Callbacks the completion screen sends to its presenter.
 */
package me.bradazo.Screens.Order.OrderCompletion.presenter;

import android.os.Bundle;
import androidx.annotation.Nullable;

public interface OrderCompletionViewPresenter {

    void startedWithExtras(@Nullable Bundle extras);

    void rateChanged(int rate);
}
