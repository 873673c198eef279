/*
 * Connects the favourite addresses screen, its model and two SmartAdapters: one for the address
 * list and a lazily built one for the edit bottom sheet. onResume reloads the model and rebuilds
 * the list items; a tap, a long-press menu action or the add button opens AddressMenuActivity for
 * a result, and onActivityResult applies the picked address. lastSelectedIndex is the shared state
 * that links these steps: a tap or long press sets it, sheet actions and UPDATE results read it,
 * and it returns to -1 once used. Row positions are model list indexes, so adapter and model must
 * stay in step.
 */
package me.bradazo.Screens.Favorites.List.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.AddressMenuActivity;
import me.bradazo.Screens.Favorites.List.model.FavoriteAddressesModel;
import me.bradazo.Screens.Favorites.List.view.FavoriteAddressesActivity;
import me.bradazo.Screens.Favorites.List.view.FavoriteAddressesView;
import me.bradazo.Screens.Favorites.New.view.NewFavoriteAddressActivity;
import me.bradazo.views.CompatTextView;
import me.bradazo.views.RecyclerBottomSheet;

public class FavoriteAddressesPresenter implements FavoriteAddressesViewPresenter, FavoriteAddressesModelPresenter,
        RecyclerBottomSheet.DismissListener {

    private Context context;
    private FavoriteAddressesView favoriteAddressesView;
    private FavoriteAddressesModel model;

    /**
     * Request codes that tell onActivityResult which flow returned; only UPDATE_FAVORITE_CODE
     * applies a result to the model.
     */
    private static final int NEW_FAVORITE_CODE = 24536;
    private static final int UPDATE_FAVORITE_CODE = 3546;

    public FavoriteAddressesPresenter(Context context, FavoriteAddressesView favoriteAddressesView) {
        this.context = context;
        this.favoriteAddressesView = favoriteAddressesView;
        model = new FavoriteAddressesModel(context, this);

        // The list adapter exists from construction, while the edit sheet adapter is created on
        // first long press.
        adapter = new SmartAdapter<>(context);
        adapter.selectionEnabled = true;
    }

    /**
     * -1 means no row is selected; the model ignores it as an index.
     */
    private int lastSelectedIndex = -1;
    private SmartAdapter<FavoriteAddressItemModel> adapter;
    private SmartAdapter<EditItemModel> editSheetAdapter;

    public void destroy() {
        adapter = null;
        editSheetAdapter = null;
        context = null;
        favoriteAddressesView = null;
        model.destroy();
    }

    // <editor-fold desc="FavoriteAddressesViewPresenter">

    @Override
    public void onResume() {
        // The model is reloaded first so the rebuilt item models reflect the current database
        // rows.
        model.reloadFavoriteAddresses();
        if (favoriteAddressesView != null) {
            favoriteAddressesView.setAdapter(adapter());
        }

    }

    @Override
    public void addTapped() {
        editOrCreateFavoriteAddress(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and leave lastSelectedIndex unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_FAVORITE_CODE:
                    if (data != null) {
                        // The picked AddressProvider is applied to the row remembered when the
                        // editor was opened, e.g. tapping WORK at index 1 stores 1, and the result
                        // updates favourite 1.
                        model.updateFavoriteAddress((AddressProvider) data.getParcelableExtra("result"), lastSelectedIndex);
                    }
                    lastSelectedIndex = -1;
                    adapter.notifyDataSetChanged();
                    break;
                case NEW_FAVORITE_CODE:
                    // A new favourite is not added here; the adapter is only told to redraw its
                    // current items.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="FavoriteAddressesModelPresenter">

    @Override
    public void favoriteChangedAtIndex(int index) {
        // Positions outside the adapter's current size are dropped so a stale index cannot reach
        // the RecyclerView.
        if (index >= 0 && index < adapter.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    // </editor-fold>

    // <editor-fold desc="RecyclerBottomSheet.DismissListener">

    @Override
    public void onDismiss() {
    }

    // </editor-fold>

    private SmartAdapter<FavoriteAddressItemModel> adapter() {
        // Wraps every FavoriteAddress in a fresh item model, so rows always mirror the model list
        // in the same order and positions.
        adapter.setData(Stream.of(model.getFavoriteAddresses())
                .map(FavoriteAddressItemModel::new)
                .toList(), true);
        return adapter;
    }

    private SmartAdapter<EditItemModel> editSheetAdapter() {
        // Built once with three fixed rows; the lambdas read lastSelectedIndex when run, so one
        // sheet serves whichever row was long-pressed.
        if (editSheetAdapter == null) {
            editSheetAdapter = new SmartAdapter<>(context);
            editSheetAdapter.selectionEnabled = true;
            List<EditItemModel> models = new ArrayList<>(3);
            models.add(new EditItemModel(R.string.delete_address, R.drawable.ic_delete,
                    () -> {
                        deleteFavoriteAtIndex(lastSelectedIndex);
                        if (favoriteAddressesView != null) {
                            favoriteAddressesView.hideEditSheet();
                        }
                    }));
            models.add(new EditItemModel(R.string.edit, R.drawable.ic_edit,
                    () -> {
                        editFavoriteAtIndex(lastSelectedIndex);
                        if (favoriteAddressesView != null) {
                            favoriteAddressesView.hideEditSheet();
                        }
                    }));
            models.add(new EditItemModel(R.string.cancel, R.drawable.ic_close_grey,
                    () -> {
                        if (favoriteAddressesView != null) {
                            favoriteAddressesView.hideEditSheet();
                        }
                    }));
            editSheetAdapter.setData(models, true);
        }
        return editSheetAdapter;
    }

    private void deleteFavoriteAtIndex(int index) {
        // The selection is cleared before the model call, so a later result cannot target a row
        // that may have shifted.
        lastSelectedIndex = -1;
        if (model.deleteFavoriteAtIndex(index)) {
            // A removed custom favourite is removed from the adapter; otherwise the kept HOME or
            // WORK row is redrawn with its reset label.
            adapter.removeItemAtIndex(index);
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * lastSelectedIndex is not reset here because the UPDATE result still needs it.
     */
    private void editFavoriteAtIndex(int index) {
        List<FavoriteAddress> models = model.getFavoriteAddresses();
        if (index >= 0 && index < models.size()) {
            editOrCreateFavoriteAddress(models.get(index));
        }
    }

    private void editOrCreateFavoriteAddress(@Nullable FavoriteAddress favoriteModel) {
        // The view hands out a reference wrapper; no editor opens if the view is gone or its
        // activity was released.
        Activity a = (favoriteAddressesView == null)? null : (Activity) favoriteAddressesView.getActivity().get();
        if (a != null) {
            Intent intent = new Intent(a, AddressMenuActivity.class);
            int code = NEW_FAVORITE_CODE;
            String cls;
            if (favoriteModel != null) {
                intent.putExtra("favorite_address", favoriteModel);
                // HOME and WORK edits use the update code and name this list screen as the result
                // subscriber, so the chosen address returns to onActivityResult; new and custom
                // favourites are routed to NewFavoriteAddressActivity.
                if ((favoriteModel.getTag() == FavoriteAddress.Tag.HOME) || (favoriteModel.getTag() == FavoriteAddress.Tag.WORK)) {
                    code = UPDATE_FAVORITE_CODE;
                    cls = FavoriteAddressesActivity.class.getName();
                } else {
                    cls = NewFavoriteAddressActivity.class.getName();
                }
            } else {
                cls = NewFavoriteAddressActivity.class.getName();
            }

            intent.putExtra("result_subscriber", cls);
            // The custom animation slides the picker in from the right and leaves this screen
            // without an exit animation.
            a.startActivityForResult(intent, code, ActivityOptions
                    .makeCustomAnimation(this.context, R.anim.enter_slide_from_right, R.anim.exit_no_animation)
                    .toBundle());
        }
    }

    private View.OnLongClickListener longClickListener = v -> {
        // The tag is the adapter position stored in initViewHolder; views without an Integer tag
        // are not consumed.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            lastSelectedIndex = (Integer) tag;
            List<FavoriteAddress> models = model.getFavoriteAddresses();
            if (lastSelectedIndex >= 0 && lastSelectedIndex < models.size()) {
                // Only entries that already have an address get the edit sheet, so empty HOME or
                // WORK slots do nothing on long press.
                if (models.get(lastSelectedIndex).getAddress() != null) {
                    if (favoriteAddressesView != null) {
                        favoriteAddressesView.showEditBottomSheet(editSheetAdapter());
                        return true;
                    }
                }
            } else {
                // An out-of-range tag clears the selection, while an in-range entry without an
                // address keeps it set.
                lastSelectedIndex = -1;
            }
        }
        // Returning false leaves the long press unconsumed whenever the sheet was not shown.
        return false;
    };

    // <editor-fold desc="Item Models">

    private class FavoriteAddressItemModel extends SmartAdapter.BaseItemModel<FavoriteAddressViewHolder> {

        private FavoriteAddress favoriteAddress;

        public FavoriteAddressItemModel(FavoriteAddress favoriteAddress) {
            super(R.layout.item_last_address);
            this.favoriteAddress = favoriteAddress;
        }

        @Override
        protected FavoriteAddressViewHolder makeViewHolder(@NonNull ViewGroup container, int viewType) {
            return new FavoriteAddressViewHolder(inflateViewHolder(container));
        }

        @Override
        protected void initViewHolder(@NonNull FavoriteAddressViewHolder holder, int position) {
            holder.ivIcon.setImageResource(favoriteAddress.getTag().iconRes);
            holder.tvName.setText(favoriteAddress.getName());
            // The locality line is hidden when empty, so rows without an address show only the
            // icon and name.
            if (favoriteAddress.getLocalityName(context).length() > 0) {
                holder.tvAddress.setText(favoriteAddress.getLocalityName(context));
                holder.tvAddress.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }
            // The position stored here is what the long-click listener reads back to find the
            // favourite.
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(longClickListener);
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            // The selection is recorded before opening the editor so an UPDATE result is applied
            // to this row.
            lastSelectedIndex = position;
            editOrCreateFavoriteAddress(favoriteAddress);
        }
    }

    private class FavoriteAddressViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvAddress;

        public FavoriteAddressViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_last_address_icon);
            tvName = (TextView) itemView.findViewById(R.id.item_last_address_address);
            tvAddress = (TextView) itemView.findViewById(R.id.item_last_address_locality);
        }
    }

    private class EditItemModel extends SmartAdapter.BaseItemModel<EditViewHolder> {

        @StringRes
        private int titleRes;

        @DrawableRes
        private int iconRes;

        private Runnable action;

        public EditItemModel(@StringRes int title, @DrawableRes int icon, Runnable action) {
            // Reuses the item_payment row layout; only its title view is bound.
            super(R.layout.item_payment);
            this.titleRes = title;
            this.iconRes = icon;
            this.action = action;
        }

        @Override
        protected EditViewHolder makeViewHolder(@NonNull ViewGroup container, int viewType) {
            return new EditViewHolder(inflateViewHolder(container));
        }

        @Override
        protected void initViewHolder(@NonNull EditViewHolder holder, int position) {
            // AppCompatResources loads the icon so vector drawables work on older API levels; it
            // is drawn to the left of the title.
            holder.compatTextView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, this.iconRes), null, null, null);
            holder.compatTextView.setText(this.titleRes);
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            // The base click handling runs first, then the row's own action.
            this.action.run();
        }
    }

    private class EditViewHolder extends RecyclerView.ViewHolder {

        final CompatTextView compatTextView;

        public EditViewHolder(View itemView) {
            super(itemView);
            compatTextView = (CompatTextView) itemView.findViewById(R.id.item_payment_title);
        }
    }

    // </editor-fold>
}
