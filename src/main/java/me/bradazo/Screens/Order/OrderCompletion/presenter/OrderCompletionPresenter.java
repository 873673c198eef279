/*
 * Drives the order completion screen. On start it reads the cost and order id from the launch
 * extras and fills a shared adapter with reason rows. A star rating is stored in the model, and a
 * good rating finishes at once. A low rating waits until a reason row is tapped. Finishing saves
 * the order id to settings, logs the rating and reason through the model, and opens the main
 * activity. The view field must be set before startedWithExtras, because every view call is
 * skipped while it is null.
 */
package me.bradazo.Screens.Order.OrderCompletion.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.R;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.Screens.Order.OrderCompletion.model.OrderCompletionModel;
import me.bradazo.Screens.Order.OrderCompletion.view.OrderCompletionActivity;
import me.bradazo.Screens.Order.OrderCompletion.view.protocols.OrderCompletionView;
import me.bradazo.tools.AppSettings;

public class OrderCompletionPresenter implements OrderCompletionViewPresenter {

    /**
     * One reason row, built from a string resource; a tap passes that resource to reasonSelected.
     */
    private class ReasonItemHolder extends SmartAdapter.BaseItemModel<ReasonViewHolder> {
        @StringRes
        private final int title;

        public ReasonItemHolder(@StringRes int title) {
            super(R.layout.item_simple);
            this.title = title;
        }

        @Override
        protected ReasonViewHolder makeViewHolder(@NonNull ViewGroup viewGroup, int type) {
            return new ReasonViewHolder(super.inflateViewHolder(viewGroup));
        }

        @Override
        protected void initViewHolder(@NonNull ReasonViewHolder viewHolder, int position_) {
            viewHolder.tvTitle.setText(title);
        }

        @Override
        protected void onClick(final int position) {
            super.onClick(position);
            OrderCompletionPresenter.this.reasonSelected(title);
        }
    }

    private class ReasonViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public ReasonViewHolder(View rootView) {
            super(rootView);
            tvTitle = rootView.findViewById(R.id.item_simple_title);
        }
    }

    /**
     * A single adapter, created once and refilled by reasonsAdapter.
     */
    private final SmartAdapter<ReasonItemHolder> adapter;
    private final OrderCompletionModel model;
    @Nullable
    public OrderCompletionView orderCompletionView;
    private final Context context;

    public OrderCompletionPresenter(Context context) {
        this.context = context;
        model = new OrderCompletionModel(context);
        adapter = new SmartAdapter<>(context);
        adapter.selectionEnabled = true;
    }

    public void destroy() {
        model.destroy();
    }

    public OrderCompletionViewPresenter getOrderCompletionViewPresenter() {
        return this;
    }

    @Override
    public void startedWithExtras(@Nullable Bundle extras) {
        if (orderCompletionView != null) {
            if (extras != null) {
                // A missing cost arrives as -1, which the view shows as empty text.
                orderCompletionView.showCost(extras.getInt(OrderCompletionActivity.EXTRA_COST, -1));
                // A missing id becomes -1. Without extras the id keeps its default of 0.
                model.orderId = extras.getLong(OrderCompletionActivity.EXTRA_ORDER_ID, -1);
            }
            // The reason list is attached even when there are no extras.
            orderCompletionView.setReasonsAdapter(reasonsAdapter(model.getReasons()));
        }
    }

    @Override
    public void rateChanged(int rate) {
        if (orderCompletionView != null) {
            boolean goodRate = rate >= OrderCompletionModel.WELL_RATE;
            orderCompletionView.animateRateHolder(goodRate);
            orderCompletionView.showRateTitle(goodRate ?
                    R.string.activity_order_completion_thank :
                    R.string.activity_order_completion_reasons);
        }
        // Stored whether or not a view is attached, so sendReason reads the current rating.
        model.rate = rate;
        if (rate >= OrderCompletionModel.WELL_RATE) {
            // A good rating needs no reason, so 0 is passed; the model replaces it with an empty
            // string. For example, rate 5 finishes at once, while rate 2 waits for a row tap.
            reasonSelected(0);
        }
    }

    private SmartAdapter reasonsAdapter(@StringRes int... reasons) {
        List<ReasonItemHolder> data = new ArrayList<>(reasons.length);
        for (int reason : reasons) {
            data.add(new ReasonItemHolder(reason));
        }
        adapter.setData(data, true);
        return adapter;
    }

    private void reasonSelected(@StringRes int reason) {
        // commit() writes synchronously, so the id is stored before the main activity starts.
        AppSettings.saveOrderId(AppSettings.editor(context), model.orderId).commit();
        model.sendReason(reason);
        showMainActivity();
    }

    private void showMainActivity() {
        // With no view or activity, navigation is skipped, but the id has already been saved and
        // the event logged.
        Activity activity = orderCompletionView == null ? null : orderCompletionView.getActivity();
        if (activity != null) {
            // The new screen appears without animation while the current one slides off to the
            // right.
            activity.startActivity(
                    new Intent(activity, MainActivity.class),
                    ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.enter_no_animation,
                            R.anim.exit_slide_to_right
                    ).toBundle()
            );
        }
    }
}
