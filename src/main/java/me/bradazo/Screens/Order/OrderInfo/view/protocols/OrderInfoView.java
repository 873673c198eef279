/*
 * Declares what an order-details screen must display: pickup and drop-off points with nullable
 * address and description, car brand, model and number, a comment, a waiting value and the adapter
 * for its options list.
 */
package me.bradazo.Screens.Order.OrderInfo.view.protocols;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface OrderInfoView {
    void showPointFrom(@Nullable String pointFromAddress, @Nullable String pointFromDescription);
    void showPointTo(@Nullable String pointToAddress, @Nullable String pointToDescription);
    void setOptionsAdapter(RecyclerView.Adapter adapter);
    void showCarBrand(@Nullable String brand, @Nullable String model);
    void showCarNumber(@Nullable String number);
    void showComment(@Nullable String comment);
    void showWaiting(int waiting);
}
