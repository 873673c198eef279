/*
 * Drives a RecyclerView from a list of item models, each of which supplies its own layout, view
 * holder and click handling. The adapter uses each item's layout resource as its view type. It
 * finds the item that creates the holder for that type, and it binds each row by giving the item
 * the holder and a reference back to the adapter. The selected row is kept as an index into the
 * list, which setData, removeItemAtIndex and a click change.
 */
package me.bradazo.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' list adapter: each row is an item model that inflates, makes and fills its
 * own view holder and handles its click. With selectionEnabled the clicked row is the selected one.
 */
public class SmartAdapter<M extends SmartAdapter.BaseItemModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean selectionEnabled;
    private final Context context;
    private final ArrayList<M> items = new ArrayList<>();
    /**
     * A value of -1 means no row is selected; this field is compared with bound positions to set
     * each row's selected state.
     */
    private int selectedPosition = -1;

    public SmartAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends M> data, boolean notify) {
        items.clear();
        if (data != null) items.addAll(data);
        // Any old selection is cleared because it indexed the old list.
        selectedPosition = -1;
        if (notify) notifyDataSetChanged();
    }

    public void addItem(M item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItemAtIndex(int index) {
        // Keeps the selection on the same item after a removal. For example, if row 3 is selected
        // and row 1 is removed, the selection moves to 2; removing the selected row clears it.
        items.remove(index);
        if (selectedPosition == index) selectedPosition = -1;
        else if (selectedPosition > index) selectedPosition--;
        notifyItemRemoved(index);
    }

    public M getItemAtIndex(int index) {
        return items.get(index);
    }

    public ArrayList<M> getItems() {
        // Returns the adapter's own list, so changes made through it are not followed by any
        // notify call.
        return items;
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout resource ids, so all items that share a layout share a holder
        // type.
        return items.get(position).layoutRes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first item with a matching layout creates the holder, so every item that uses a
        // layout must build holders that the others can fill. If no item has the layout, an
        // exception is thrown.
        for (M item : items) {
            if (item.layoutRes == viewType) return item.makeViewHolder(parent, viewType);
        }
        throw new IllegalStateException("no item with layout " + viewType);
    }

    /**
     * The items are raw BaseItemModel, so passing a plain ViewHolder to initViewHolder is an
     * unchecked call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        M item = items.get(position);
        // Gives the item the adapter that its onClick needs; until the item is bound, its adapter
        // is null and clicks do not select it.
        item.adapter = this;
        holder.itemView.setSelected(selectionEnabled && position == selectedPosition);
        // The position is read when the click happens, not when the row was bound, so it stays
        // correct after inserts or removals.
        holder.itemView.setOnClickListener(v -> item.onClick(holder.getAdapterPosition()));
        item.initViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A row of the list: its layout, and how its view holder is made, filled and clicked.
     */
    public static abstract class BaseItemModel<VH extends RecyclerView.ViewHolder> {
        @LayoutRes
        protected final int layoutRes;
        SmartAdapter<?> adapter;

        public BaseItemModel(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
        }

        protected View inflateViewHolder(@NonNull ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }

        protected abstract VH makeViewHolder(@NonNull ViewGroup parent, int viewType);

        protected abstract void initViewHolder(@NonNull VH holder, int position);

        /**
         * Marks the row selected when the adapter allows selection.
         */
        protected void onClick(int position) {
            if (adapter != null && adapter.selectionEnabled) {
                adapter.selectedPosition = position;
                // Rebinds every row, so the previously selected row is cleared and the new one is
                // marked.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
