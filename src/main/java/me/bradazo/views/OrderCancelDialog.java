/*
 * Titleless, cancelable dialog that lists cancellation reasons, each with an icon and a title, in
 * a vertical RecyclerView fed by a SmartAdapter. setReasons wraps each CancelReason in an item
 * model. A model's click handler passes its reason to the public callback, if set, and then closes
 * the dialog. The callback is read at click time, so it only needs to be set before the user taps
 * a reason.
 */
package me.bradazo.views;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.CancelReason;
import me.bradazo.R;

public class OrderCancelDialog extends Dialog {

    private final SmartAdapter<ReasonItemModel> adapter;

    private TextView tvTitle;
    private RecyclerView recyclerView;

    public OrderCancelDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_order);
        setCancelable(true);

        tvTitle = (TextView) findViewById(R.id.dialog_cancel_order_title);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_cancel_order_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SmartAdapter<>(context);
        adapter.selectionEnabled = true;
        recyclerView.setAdapter(adapter);
    }

    public void setReasons(CancelReason... reasons) {
        // Capacity equals the number of reasons; a call with no arguments passes an empty list to
        // the adapter.
        ArrayList<ReasonItemModel> models = new ArrayList<>(reasons.length);
        for (CancelReason reason : reasons) {
            models.add(new ReasonItemModel(reason));
        }
        adapter.setData(models, true);
    }

    /**
     * Non-static, so each model reaches the enclosing dialog's callback and dismiss; it keeps its
     * own CancelReason to report on click.
     */
    private class ReasonItemModel extends SmartAdapter.BaseItemModel<ReasonViewHolder> {

        private final CancelReason reason;

        public ReasonItemModel(CancelReason reason) {
            super(R.layout.item_cancel_reason);
            this.reason = reason;
        }

        @Override
        protected ReasonViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = super.inflateViewHolder(parent);
            return new ReasonViewHolder(view);
        }

        @Override
        protected void initViewHolder(@NonNull ReasonViewHolder holder, int position) {
            holder.iconView.setImageResource(reason.icon);
            holder.tvTitle.setText(reason.title);
        }

        @Override
        protected void onClick(int position) {
            // The base click handling runs first, then the reason is reported and the dialog
            // closes, so a single tap both selects and dismisses.
            super.onClick(position);
            if (OrderCancelDialog.this.callback != null) {
                OrderCancelDialog.this.callback.reasonSelected(reason);
            }
            OrderCancelDialog.this.dismiss();
        }
    }

    private class ReasonViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView tvTitle;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_cancel_reason_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.item_cancel_reason_title);
        }
    }

    /**
     * When null, tapping a reason only closes the dialog.
     */
    @Nullable
    public Callback callback;

    /**
     * Receives the CancelReason of the tapped row, the same object that was passed to setReasons.
     */
    public interface Callback {
        void reasonSelected(CancelReason reason);
    }
}
