/*
 * The single entry point the order info screen calls with its launch extras.
 */
package me.bradazo.Screens.Order.OrderInfo.presenter;

import android.os.Bundle;
import androidx.annotation.Nullable;

public interface OrderInfoViewPresenter {
    void startedWithExtras(@Nullable Bundle extras);
}
