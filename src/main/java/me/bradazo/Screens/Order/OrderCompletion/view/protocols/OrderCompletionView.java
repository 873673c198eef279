/*
 * Declares what a completion screen's view must do: animate the rating area, attach a reasons
 * list, show a rating title resource and a cost, and expose its activity.
 */
package me.bradazo.Screens.Order.OrderCompletion.view.protocols;

import android.app.Activity;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public interface OrderCompletionView {

    void animateRateHolder(boolean isReasonsVisible);
    void setReasonsAdapter(RecyclerView.Adapter adapter);
    void showRateTitle(@StringRes int stringRes);
    void showCost(int cost);
    Activity getActivity();
}
