/*
 * Holds the car options being edited on the order options screen and keeps them in step with that
 * screen. startedForResult loads the incoming options from the launch extras, attaches two
 * adapters to the view and pushes the initial switch and comment states. After that, the view
 * reports each toggle, tap and comment change, and each one updates carOptions. The list of chosen
 * baby seats and the sheet of all seat types share editedBabySeatIndex, which decides whether a
 * pick from the sheet adds a seat or replaces one. doneTapped returns carOptions as the activity
 * result.
 */
package me.bradazo.Screens.Order.OrderOptions.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.BabySeat;
import me.bradazo.Models.CarOptions;
import me.bradazo.Models.City;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderOptions.view.protocols.OrderOptionsView;
import me.bradazo.tools.CityManager;
import me.bradazo.views.RecyclerBottomSheet;

public class OrderOptionsPresenter implements OrderOptionsViewPresenter, RecyclerBottomSheet.DismissListener {
    /**
     * Assigned by the screen after construction. Every call into it is null-checked, so changes
     * still reach carOptions when no view is attached.
     */
    @Nullable
    public OrderOptionsView orderOptionsView;
    /**
     * Working copy that every switch, comment and seat edit changes. doneTapped returns it as the
     * result.
     */
    private CarOptions carOptions;
    /**
     * Rows for the chosen seats, kept index-aligned with carOptions.babySeats: every add, replace
     * and remove changes both at the same index.
     */
    private final SmartAdapter<BabySeatItemModel> babySeatItemsAdapter;
    /**
     * Lists every seat type from BabySeat.allSeats for the bottom sheet. Tapping one leads to
     * babySeatSelected.
     */
    private final SmartAdapter<BabySeatSheetItemModel> babySeatSheetAdapter;

    private City city;
    private Context activity;
    /**
     * -1 means the next sheet pick adds a seat, and an index from 0 to size-1 means it replaces
     * that seat. Example: tapping the age of the second row sets 1, so the next pick replaces
     * element 1.
     */
    private int editedBabySeatIndex = -1;

    public OrderOptionsPresenter(Context context) {
        this.activity = context;
        carOptions = new CarOptions();

        babySeatItemsAdapter = new SmartAdapter<>(context);
        babySeatSheetAdapter = new SmartAdapter<>(context);
        babySeatSheetAdapter.selectionEnabled = true;
    }

    public void destroy() {
        this.activity = null;
    }

    /**
     * Order matters here. The adapters go to the view before they are filled, and
     * initBabySeatsItems ends in updateBabySeatOptionState, which needs the view already attached.
     * Without extras, carOptions keeps its fresh defaults and city stays null. A missing city id
     * is passed on as -1.
     */
    @Override
    public void startedForResult(Bundle extras) {
        if(extras != null) {
            carOptions.init((CarOptions)extras.getParcelable("car_options"));
            city = CityManager.instance.getCityById(extras.getInt("city_id", -1));
        }

        if(orderOptionsView != null) {
            orderOptionsView.setBabySeatAdapter(babySeatItemsAdapter);
            orderOptionsView.setBabySeatSheetAdapter(babySeatSheetAdapter);
        }

        initBabySeatsItems();
        initBabySeatsSheet();
        initOptions();
    }

    /**
     * Returns carOptions under the same key the screen publishes as its RESULT constant, then
     * closes with a slide-right exit. With no view or no activity, nothing happens.
     */
    @Override
    public void doneTapped() {
        if(orderOptionsView != null) {
            Activity activity = orderOptionsView.getActivity();
            if(activity != null) {
                Intent intent = new Intent();
                intent.putExtra("options_result", carOptions);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            }
        }
    }

    @Override
    public void checkOptionChecked(boolean isChecked) {
        carOptions.check = isChecked;
    }

    @Override
    public void specNumberOptionChecked(boolean isChecked) {
        carOptions.specNumber = isChecked;
    }

    @Override
    public void noSmockingOptionChecked(boolean isChecked) {
        carOptions.noSmocking = isChecked;
    }

    @Override
    public void baggageOptionChecked(boolean isChecked) {
        carOptions.baggage = isChecked;
    }

    /**
     * Turning the switch on only opens the sheet in add mode. If the sheet closes without a pick,
     * onDismiss recomputes the state from a seat count of 0 and turns the switch back off. Turning
     * it off drops every seat from both the options and the row list.
     */
    @Override
    public void babySeatOptionChecked(boolean isChecked) {
        if(isChecked) {
            addSeatTapped();
        } else {
            carOptions.babySeats.clear();
            babySeatItemsAdapter.setData(null, false);
            updateBabySeatOptionState();
        }
    }

    @Override
    public void addSeatTapped() {
        // Ends any pending edit so the next sheet pick is appended instead of replacing a row.
        editedBabySeatIndex = -1;
        if(orderOptionsView != null)
            orderOptionsView.showBabySeatSheet();
    }

    @Override
    public void commentChanged(String comment) {
        carOptions.comment = comment;
    }

    /**
     * Called by the sheet when it closes. It re-syncs the switch and visibility, so a cancelled
     * add leaves the switch off.
     */
    @Override
    public void onDismiss() {
        updateBabySeatOptionState();
    }

    /**
     * Wraps each seat that is already chosen in a row model, in the same order, which sets up the
     * index alignment with carOptions.babySeats.
     */
    private void initBabySeatsItems() {
        ArrayList<BabySeat> babySeats = carOptions.babySeats;
        ArrayList<BabySeatItemModel> babySeatViewModels = new ArrayList<>(babySeats.size());
        for(BabySeat babySeat : babySeats) {
            babySeatViewModels.add(new BabySeatItemModel(babySeat));
        }
        babySeatItemsAdapter.setData(babySeatViewModels, false);
        updateBabySeatOptionState();
    }

    private void initBabySeatsSheet() {
        BabySeat[] babySeats = BabySeat.allSeats();
        ArrayList<BabySeatSheetItemModel> babySeatModels = new ArrayList<>(babySeats.length);
        for(BabySeat babySeat : babySeats) babySeatModels.add(new BabySeatSheetItemModel(babySeat));
        babySeatSheetAdapter.setData(babySeatModels, true);
    }

    /**
     * Pushes the incoming flags and comment into the view. The view's setters mute their
     * listeners, so this does not call back into the toggle handlers.
     */
    private void initOptions() {
        if(orderOptionsView != null) {
            orderOptionsView.setCheckOptionChecked(carOptions.check);
            orderOptionsView.setSpecNumberOptionChecked(carOptions.specNumber);
            orderOptionsView.setNoSmockingOptionChecked(carOptions.noSmocking);
            orderOptionsView.setBaggageOptionChecked(carOptions.baggage);
            orderOptionsView.setComment(carOptions.comment);
        }
    }

    /**
     * All three view states come from the seat count. With 0 seats the switch is off, the list is
     * hidden and the add link is shown. With 1 or more, the switch is on, the list is shown and
     * the add link is hidden.
     */
    private void updateBabySeatOptionState() {
        if(orderOptionsView != null) {
            int babySeatCount = carOptions.babySeats.size();
            orderOptionsView.setBabySeatOptionChecked(babySeatCount > 0);
            orderOptionsView.setSeatsHolderVisible(babySeatCount > 0);
            orderOptionsView.setAddSeatVisible(babySeatCount < 1);
        }
    }

    /**
     * Out-of-range indices are ignored. Otherwise the same index is removed from the options and
     * from the row list so they stay aligned, and removing the last seat turns the switch off.
     */
    private void removeBabySeatTapped(int index) {
        ArrayList<BabySeat> babySeats = carOptions.babySeats;
        if(index >= 0 && index < babySeats.size()) {
            babySeats.remove(index);
            babySeatItemsAdapter.removeItemAtIndex(index);
            updateBabySeatOptionState();
        }
    }

    /**
     * Remembers which row the next sheet pick replaces. The index is the position tagged on that
     * row when it was bound.
     */
    private void editBabySeat(int index) {
        editedBabySeatIndex = index;
        if(orderOptionsView != null) {
            orderOptionsView.showBabySeatSheet();
        }
    }

    /**
     * Chooses between replacing and appending from editedBabySeatIndex, checked against the
     * current row count.
     */
    private void babySeatSelected(BabySeat babySeatModel) {
        ArrayList<BabySeatItemModel> babySeatModels = babySeatItemsAdapter.getItems();
        //если не новая позиция
        if(editedBabySeatIndex >= 0 && editedBabySeatIndex < babySeatItemsAdapter.size()) {
            // Replace: the option list and the row model change at the same index, the row is
            // redrawn and edit mode ends. The count is unchanged, so the option state is left as
            // it is.
            carOptions.babySeats.set(editedBabySeatIndex, babySeatModel);

            BabySeatItemModel toEdit = babySeatModels.get(editedBabySeatIndex);
            toEdit.babySeat = babySeatModel;

            babySeatItemsAdapter.notifyItemChanged(editedBabySeatIndex);

            editedBabySeatIndex = -1;
        } else {
            // Append: with 2 seats, the pick becomes element 2 of both lists and an insert is
            // announced at 2 (size 3 minus 1). The count changes, so the option state is
            // refreshed.
            carOptions.babySeats.add(babySeatModel);
            babySeatModels.add(new BabySeatItemModel(babySeatModel));
            babySeatItemsAdapter.notifyItemInserted(babySeatModels.size() - 1);
            updateBabySeatOptionState();
        }

        if(orderOptionsView != null) {
            orderOptionsView.hideBabySeatSheet();
        }
    }

    public OrderOptionsViewPresenter getOrderOptionsViewPresenter() {
        return this;
    }

    private class BabySeatViewHolder extends RecyclerView.ViewHolder {
        private ImageView imRemove;
        private TextView tvTitle;
        private TextView tvAge;

        public BabySeatViewHolder(View root) {
            super(root);
            imRemove = (ImageView) root.findViewById(R.id.item_baby_seat_remove);
            tvTitle = (TextView) root.findViewById(R.id.item_baby_seat_title);
            tvAge = (TextView) root.findViewById(R.id.item_baby_seat_age);
        }
    }

    private class BabySeatSheetViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public BabySeatSheetViewHolder(View root) {
            super(root);
            tvTitle = (TextView) root.findViewById(R.id.item_bottom_sheet_title);
        }
    }

    /**
     * Row for one chosen seat. It is an inner class so it can attach the presenter's shared
     * babySeatOnClick listener.
     */
    private class BabySeatItemModel extends SmartAdapter.BaseItemModel<BabySeatViewHolder> {
        private BabySeat babySeat;

        public BabySeatItemModel(BabySeat babySeat) {
            super(R.layout.item_baby_seat);
            this.babySeat = babySeat;
        }

        @Override
        protected BabySeatViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BabySeatViewHolder(super.inflateViewHolder(parent));
        }

        /**
         * Tags the remove icon and the age text with the bound position so the shared listener
         * knows which seat was tapped. The name and age are resource ids passed straight to
         * setText.
         */
        @Override
        protected void initViewHolder(@NonNull BabySeatViewHolder viewHolder, int model_position) {
            viewHolder.tvTitle.setText(babySeat.name);
            viewHolder.imRemove.setTag(model_position);
            viewHolder.imRemove.setOnClickListener(babySeatOnClick);
            viewHolder.tvAge.setText(babySeat.age);
            viewHolder.tvAge.setTag(model_position);
            viewHolder.tvAge.setOnClickListener(babySeatOnClick);
        }
    }

    /**
     * Sheet row for one seat type. Its title is the name followed by the age in parentheses, both
     * resolved through the stored context.
     */
    private class BabySeatSheetItemModel extends SmartAdapter.BaseItemModel<BabySeatSheetViewHolder> {
        private final BabySeat babySeat;

        public BabySeatSheetItemModel(BabySeat babySeat) {
            super(R.layout.item_bottom_sheet);
            this.babySeat = babySeat;
        }

        @Override
        protected BabySeatSheetViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BabySeatSheetViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull BabySeatSheetViewHolder viewHolder, int model_position) {
            viewHolder.tvTitle.setText(activity.getString(babySeat.name) + " (" + activity.getString(babySeat.age) + ")");
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            OrderOptionsPresenter.this.babySeatSelected(babySeat);
        }
    }

    /**
     * One listener shared by every seat row. It reads the position from the view's tag and acts by
     * view id: the remove icon deletes the seat and the age text opens the sheet to edit it. Views
     * without an Integer tag are ignored.
     */
    private View.OnClickListener babySeatOnClick = view -> {
        Object data = view.getTag();
        if(data instanceof Integer) {
            int index = (int) data;
            switch (view.getId()) {
                case R.id.item_baby_seat_remove:
                    removeBabySeatTapped(index);
                    break;
                case R.id.item_baby_seat_age:
                    editBabySeat(index);
                    break;
                default:
                    break;
            }
        }
    };
}
