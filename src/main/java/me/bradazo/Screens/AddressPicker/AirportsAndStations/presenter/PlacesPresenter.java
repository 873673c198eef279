/*
 * Turns a city's airports or railway stations into a selectable list and sends the tapped one back
 * as the activity result. The activity sets placesView and then calls startedForResult. That
 * method looks up the city from the intent extras, wraps each provider in a list item, fills the
 * adapter and hands it to the view. Tapping an item goes through returnAddress, which writes the
 * provider into a result intent and finishes the activity. The context held here formats each
 * row's text, and destroy drops it.
 */
package me.bradazo.Screens.AddressPicker.AirportsAndStations.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.City;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.view.PlacesActivity;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.view.PlacesView;
import me.bradazo.tools.CityManager;

public class PlacesPresenter implements PlacesViewPresenter {
    /**
     * Created once in the constructor; startedForResult fills this same adapter rather than
     * building a new one.
     */
    private final SmartAdapter<PlaceItem> adapter;


    @Nullable
    public PlacesView placesView;

    private String caller;
    /**
     * Item rows use it to format each address line; destroy sets it to null.
     */
    private Context context;


    public PlacesPresenter(Context context) {
        this.context = context;

        this.adapter = new SmartAdapter<>(context);
        adapter.selectionEnabled = true;
    }

    public void destroy() {
        this.context = null;
    }


    @Override
    public void startedForResult(
            @NonNull ComponentName callingActivity,
            @Nullable Bundle intentExtras) {
        this.caller = callingActivity.getClassName();

        CityManager cityManager = CityManager.instance;

        // With no extras, the adapter's data is never set.
        if (intentExtras != null) {
            // The city's airports, or its railway stations when EXTRA_TYPE_AIRPORTS is false.
            City city = cityManager.getCityById(intentExtras.getInt(PlacesActivity.EXTRA_CITY_ID, -1));
            // An absent id defaults to -1, and whenever getCityById returns null an empty array is
            // used, so the list is simply empty.
            AddressProvider[] providers = city == null ? new AddressProvider[0]
                    : intentExtras.getBoolean(PlacesActivity.EXTRA_TYPE_AIRPORTS) ? city.airPorts : city.railwayStations;

            List<PlaceItem> items = new ArrayList<>(providers.length);
            for (AddressProvider provider : providers) {
                items.add(new PlaceItem(provider));
            }
            adapter.setData(items, true);
        }

        // view
        if (placesView != null) {
            // The title and adapter reach the view only if placesView was assigned before this
            // call, as PlacesActivity does.
            placesView.setTitle(R.string.places_airports);
            placesView.setPlacesAdapter(adapter);
        }
    }


    /**
     * Puts the provider under the "result" key, the same string as PlacesActivity.EXTRA_RESULT. It
     * then reports RESULT_OK and closes with a slide-to-the-right exit animation.
     */
    private void returnAddress(AddressProvider provider) {
        Activity activity = placesView.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("result", provider);

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }


    /**
     * Exposes this presenter through its narrower interface, which is what the activity calls
     * into.
     */
    public PlacesViewPresenter getViewPresenter() {
        return this;
    }


    private class PlaceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public PlaceViewHolder(View parent) {
            super(parent);
            tvName = (TextView) parent.findViewById(R.id.item_place_title);
        }
    }


    /**
     * One row per AddressProvider, inflated from item_place. Binding shows the provider's address
     * line, and a tap returns that provider.
     */
    private class PlaceItem extends SmartAdapter.BaseItemModel<PlaceViewHolder> {
        private AddressProvider address;


        public PlaceItem(AddressProvider address) {
            super(R.layout.item_place);
            this.address = address;
        }


        @Override
        public PlaceViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = super.inflateViewHolder(parent);
            return new PlaceViewHolder(view);
        }


        @Override
        public void initViewHolder(@NonNull PlaceViewHolder holder, int position) {
            holder.tvName.setText(address.getAddressLine(context));
        }


        @Override
        protected void onClick(int position) {
            // The base click handling runs first, then the screen returns the address and
            // finishes.
            super.onClick(position);
            returnAddress(address);
        }
    }

}
