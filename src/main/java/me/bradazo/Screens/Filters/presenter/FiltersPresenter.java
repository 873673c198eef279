/*
 * Builds the filters screen's list, with one switch row per taxi app from FiltersModel showing the
 * app's icon, name and saved enabled state. The presenter serves both as the view-facing interface
 * and as the model's callback. A toggled switch goes to the model, which saves it and calls
 * taxiAppStateChanged to redraw that row. Each row's switch carries its adapter position as a view
 * tag, which tells the shared check listener which app changed.
 */
package me.bradazo.Screens.Filters.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.Screens.Filters.model.FiltersModel;
import me.bradazo.Screens.Filters.view.FiltersView;
import me.bradazo.views.CompatSwitch;

public class FiltersPresenter implements FiltersViewPresenter, FiltersModelPresenter {

    private final FiltersModel model;
    @Nullable public FiltersView filtersView;
    private final SmartAdapter<TaxiAppItemModel> taxiListAdapter;
    private Context context;

    public FiltersPresenter(Context context) {
        this.context = context;
        // The model receives this presenter as its callback for state changes.
        model = new FiltersModel(context, this);
        taxiListAdapter = new SmartAdapter<>(context);
    }

    @Override public void init() {
        List<TaxiApp> taxiApps = model.getTaxiApps();
        ArrayList<TaxiAppItemModel> taxiListItems = new ArrayList<>(taxiApps.size());
        for (TaxiApp taxiApp : taxiApps) {
            taxiListItems.add(new TaxiAppItemModel(taxiApp));
        }
        taxiListAdapter.setData(taxiListItems, true);
        taxiListAdapter.selectionEnabled = false;
        // If filtersView is still null at this point, the adapter is built but not handed to any
        // view.
        if (filtersView != null) filtersView.setAdapter(taxiListAdapter);
    }

    @Override public void destroy() {
        // Drops the context and clears the list held by the model.
        context = null;
        model.destroy();
    }

    @Override public void taxiAppStateChanged(int position) {
        // Positions the adapter does not have are ignored.
        if (position >= 0 && position < taxiListAdapter.getItemCount())
            taxiListAdapter.notifyItemChanged(position);
    }

    public FiltersViewPresenter viewPresenter() { return this; }

    private final CompoundButton.OnCheckedChangeListener
            taxiCheckListener = (buttonView, isChecked) -> {
        // The tag is the row position set in initViewHolder; a switch without an Integer tag is
        // ignored.
        Object tag = buttonView.getTag();
        if (tag instanceof Integer)
            FiltersPresenter.this.model.taxiAppCheckChanged((Integer) tag, isChecked);
    };

    private class TaxiAppItemModel extends SmartAdapter.BaseItemModel<TaxiAppViewHolder> {

        private final TaxiApp taxiApp;

        public TaxiAppItemModel(TaxiApp taxiApp) {
            super(R.layout.item_taxi_app_switch);
            this.taxiApp = taxiApp;
        }

        @Override
        protected TaxiAppViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaxiAppViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull TaxiAppViewHolder holder, int position) {
            // Picasso scales the icon to fit the ImageView and centres it, keeping its aspect
            // ratio.
            Picasso.with(context).load(taxiApp.iconURL).fit().centerInside().into(holder.ivIcon);

            CompatSwitch cs = holder.compatSwitch;
            cs.setText(taxiApp.name);
            // A recycled holder still carries the listener and the previous row's position tag.
            // Without detaching it, setChecked would report the saved state as a user toggle and
            // save it for the old position. The new tag is therefore set before the listener is
            // reattached.
            cs.setOnCheckedChangeListener(null);
            cs.setChecked(model.isTaxiAppEnabled(taxiApp));
            cs.setTag(position);
            cs.setOnCheckedChangeListener(taxiCheckListener);
        }
    }

    private class TaxiAppViewHolder extends RecyclerView.ViewHolder {

        private final CompatSwitch compatSwitch;
        private final ImageView ivIcon;

        public TaxiAppViewHolder(View itemView) {
            super(itemView);
            compatSwitch = (CompatSwitch) itemView.findViewById(R.id.item_taxi_app_switch);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_taxi_app_switchIcon);
        }
    }
}
