/*
 * Drives the route screen by turning start extras, deep links and address-picker results into the
 * two route endpoints held by RouteModel, then showing the model's price quotes as a selectable
 * list. Each address change requests prices once the route is valid, and the model answers through
 * the RouteModelPresenter callbacks. Each quote fills a pooled row, is sorted by price and is
 * filtered against the median price. Tapping a row shows a spinner, asks the model for an order
 * id, and on reply opens the external app and logs analytics events. The view is nullable, and
 * calls that need it are skipped while it is absent.
 */
package me.bradazo.Screens.Route.presenter;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.City;
import me.bradazo.Models.Place;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.AddressMenuActivity;
import me.bradazo.Screens.Route.model.RouteModel;
import me.bradazo.Screens.Route.view.protocols.RouteView;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.DeepLinkProcessor;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RoutePresenter implements RouteViewPresenter, RouteModelPresenter, DeepLinkProcessor.Callback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned from outside; every use checks for null, so the presenter keeps running while no
     * view is attached.
     */
    @Nullable public RouteView routeView;
    private final RouteModel model;

    /**
     * Used for Picasso, resources, colours, analytics and creating the deep-link processor.
     */
    private Context context;

    /**
     * One adapter for the screen's lifetime, fed a regular list and a carsharing list on each
     * price response.
     */
    private SmartAdapter<TaxiItemModel> taxiListAdapter;

    /**
     * One row per TaxiApp known to the model at construction; priceResponse picks rows by
     * metaIndex, so the same row objects are reused on every refresh.
     */
    private final ArrayList<TaxiItemModel> taxiItemsPool;
    /**
     * Both lists stay null until clearAdapterArray runs, and hasTaxiApp and priceResponse
     * dereference them.
     */
    public ArrayList<TaxiItemModel> itemsToAdapter;
    public ArrayList<TaxiItemModel> carsharingsToAdapter;

    /**
     * Stays false when started with null extras, and is set false again while a deep link
     * resolves; it gates both address-field taps.
     */
    private boolean userInteractionsEnabled = false;
    private DeepLinkProcessor deepLinkProcessor;

    /**
     * The model must exist before initialTaxiItems runs, because that method reads the model's
     * taxi apps.
     */
    public RoutePresenter(Context context) {
        this.context = context;
        this.model = new RouteModel(context, this);
        taxiListAdapter = new SmartAdapter<>(context);
        taxiListAdapter.selectionEnabled = true;
        taxiItemsPool = initialTaxiItems();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        fbLogger = AppEventsLogger.newLogger(context);
    }

    // RoutePresenter

    public void destroy() {
        // Detaches the deep-link callback so a late result cannot reach this presenter; the
        // logging helpers dereference the nulled analytics fields, so they must not run after
        // this.
        model.destroy();
        if (deepLinkProcessor != null) {
            deepLinkProcessor.callback = null;
            deepLinkProcessor = null;
        }
        firebaseAnalytics = null;
        fbLogger = null;
    }

    /**
     * The presenter is its own view-facing interface.
     */
    public RouteViewPresenter getRouteViewPresenter() {
        return this;
    }

    // RouteViewPresenter

    private static final int ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE = 7349;
    /**
     * The two request codes tell onActivityResult which endpoint the picker was opened for: from
     * maps to 0, to maps to 1.
     */
    private static final int ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE = 9437;

    @Override
    public void startedWithExtras(Bundle extras) {
        // With null extras nothing is set and interactions stay disabled, but the adapter is still
        // attached below.
        if (null != extras) {
            Uri deeplink = extras.getParcelable("deeplink");
            if (null == deeplink) {
                userInteractionsEnabled = true;
                AddressProvider address = (AddressProvider) extras.getParcelable("initial_address");
                // The variable named index is actually the fill source, -1 when absent; the
                // initial address always goes to endpoint 0, the start.
                int index = extras.getInt("result_src", -1);
                model.setAddress(address, index, 0);
                // Without an "initial_city_id" extra the lookup receives -1.
                int cityId = extras.getInt("initial_city_id", -1);
                City city = CityManager.instance.getCityById(cityId);
                model.city = city;
            } else {
                // Created lazily and reused; it reports back through deepLinkProcessStarted and
                // deepLinkProcessFinished.
                if (null == deepLinkProcessor) {
                    deepLinkProcessor = new DeepLinkProcessor(context, this);
                }
                deepLinkProcessor.processDeepLink(deeplink);
            }
        }
        if (null != routeView) {
            routeView.setTaxiListAdapter(taxiListAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing; on RESULT_OK the intent is expected to carry "result"
        // and "result_src".
        if (Activity.RESULT_OK != resultCode) return;
        // Request codes other than the two picker codes are ignored.
        switch (requestCode) {
            case ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE:
                model.setAddress((AddressProvider) data.getParcelableExtra("result"),
                        data.getIntExtra("result_src", -1),
                        0);
                break;
            case ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE:
                model.setAddress((AddressProvider) data.getParcelableExtra("result"),
                        data.getIntExtra("result_src", -1),
                        1);
                break;
        }
    }

    @Override
    public void onPause() {
        // The bounds check skips the case where nothing is selected (-1) and the case where the
        // index is past the current list.
        if (selectedIndex < 0 || selectedIndex >= taxiListAdapter.getItemCount()) return;
        int index = selectedIndex;
        // Reset before notifying, so the rebinding initViewHolder no longer matches this row and
        // hides its spinner.
        selectedIndex = -1;
        taxiListAdapter.notifyItemChanged(index);
    }

    @Override
    public void onResume() {
        // Refreshes on return only when the model allows an auto refresh and both endpoints form a
        // valid route.
        if (!model.isReadyForAutoRefresh()) return;
        if (model.isRouteValid()) model.requestPrice();
    }

    @Override
    public void fromFieldTapped() {
        // Taps are ignored until start extras are processed or a deep link has finished.
        if (!userInteractionsEnabled) return;
        showAddressMenuActivity(ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE);
    }

    @Override
    public void toFieldTapped() {
        if (!userInteractionsEnabled) return;
        showAddressMenuActivity(ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh triggers a request only for a valid route.
        if (model.isRouteValid()) model.requestPrice();
    }

    // RouteModelPresenter

    @Override
    public void addressAtIndexChanged(int index, @Nullable AddressProvider addressProvider, int fillSource) {
        // Index 0 is the start field and 1 the destination field; a null provider clears the field
        // text. Other indexes change nothing on screen and log nothing, but can still trigger a
        // price request below.
        if (null != routeView) {
            switch (index) {
                case 0:
                    routeView.setFirstAddress(null != addressProvider ? addressProvider.getAddressLine(context) : null);
                    logAddressEntered(addressProvider, 0, fillSource);
                    break;
                case 1:
                    routeView.setSecondAddress(null != addressProvider ? addressProvider.getAddressLine(context) : null);
                    logAddressEntered(addressProvider, 1, fillSource);
                    break;
            }

        }
        // Runs even with no view attached, so any endpoint change re-requests prices once the
        // route is valid.
        if (model.isRouteValid()) model.requestPrice();
    }

    @Override
    public void clearAdapterArray() {
        // Fresh empty lists start a new round of quotes; this must run before the first
        // priceResponse.
        itemsToAdapter = new ArrayList<>();
        carsharingsToAdapter = new ArrayList<>();
    }

    @Override
    public void requestSending() {
        // Empties the visible list and shows the refresh spinner while quotes load.
        taxiListAdapter.setData(null, false);
        if (null != routeView) routeView.setRefreshing(true);
    }

    @Override
    public void allRequestsComplete() {
        if (null != routeView) routeView.setRefreshing(false);
    }

    /**
     * Duplicates are found by provider across both lists, so a second quote from the same provider
     * in one round is dropped.
     */
    private boolean hasTaxiApp(TaxiApp app) {
        for (TaxiItemModel taxiItemModel: itemsToAdapter) {
            TaxiApp taxiApp = taxiItemModel.taxiApp;
            if (taxiApp.provider.equals(app.provider)) return true;
        }
        for (TaxiItemModel taxiItemModel: carsharingsToAdapter) {
            TaxiApp taxiApp = taxiItemModel.taxiApp;
            if (taxiApp.provider.equals(app.provider)) return true;
        }
        return false;
    }

    @Override
    public void priceResponse(TaxiApp app, int index, int metaIndex) {
        Log.e("PRICERESP", "~~~~~~~~~~~~ Presenter. priceResponse. requestIndex - " + metaIndex + "    " + taxiItemsPool.size());
        // Replies whose metaIndex has no pooled row are discarded.
        if (metaIndex < 0 || metaIndex >= taxiItemsPool.size()) return;
        if (!hasTaxiApp(app)) {
            // The local named model shadows the RouteModel field; it is the pooled row for this
            // reply.
            TaxiItemModel model = taxiItemsPool.get(metaIndex);
            model.taxiApp = app;

            // Carsharing quotes get their own list and are never passed to applyPriceFilter.
            if(model.taxiApp.isCarsharing)
                carsharingsToAdapter.add(model);
            else
                itemsToAdapter.add(model);

            // Ascending by price.
            Collections.sort(itemsToAdapter, new Comparator<TaxiItemModel>() {
                @Override
                public int compare(TaxiItemModel o1, TaxiItemModel o2) {
                    return Float.compare(o1.taxiApp.price.getValue(), o2.taxiApp.price.getValue());
                }
            });
            // Runs after sorting, because applyPriceFilter reads the median by position.
            applyPriceFilter(itemsToAdapter);
            if(carsharingsToAdapter.size() > 1)
                Collections.sort(carsharingsToAdapter, new Comparator<TaxiItemModel>() {
                    @Override
                    public int compare(TaxiItemModel o1, TaxiItemModel o2) {
                        return Float.compare(o1.taxiApp.price.getValue(), o2.taxiApp.price.getValue());
                    }
                });
            // The whole data set is pushed on every reply, so the list grows as quotes arrive.
            taxiListAdapter.setData(itemsToAdapter, carsharingsToAdapter);
        }
    }

    public void applyPriceFilter(ArrayList<TaxiItemModel> items) {
        Log.e("RoutePres", "PriceFilter: elements count - " + items.size());
        // Takes the median of a list already sorted by price. For prices 100, 200, 300 and 1000
        // (even count) the median is (300+200)/2 = 250, so the minimal threshold is 83.3 and the
        // hidden threshold is 750, and only 1000 is hidden. For 30, 120 and 150 the median is 120,
        // so 30 is at or below 40 and gets flagged as minimal. An empty list leaves the median at
        // 0 and the loop does nothing.
        float middlePrice = 0;
        if(items.size() > 0)
            if(items.size() % 2 == 0) {
                middlePrice = items.get(items.size()/2).taxiApp.price.getValue() + items.get(items.size()/2 - 1).taxiApp.price.getValue();
                middlePrice /= 2;
            } else
                middlePrice = items.get(items.size()/2).taxiApp.price.getValue();
        float minimalPrice = middlePrice/3;
        float hiddenMinimalPrice = 3*middlePrice;
        for(TaxiItemModel item: items) {
            // Both flags are recomputed on every call, so reused rows drop stale flags.
            if(item.taxiApp.price.getValue() <= minimalPrice)
                item.isMinimalPrice = true;
            else item.isMinimalPrice = false;
            if(item.taxiApp.price.getValue() > hiddenMinimalPrice)
                item.isHidden = true;
            else item.isHidden = false;
        }
    }

    @Override
    public void metaOrderIdResponse(MetaOrderIdResponse response) {
        // Acts only while a tap is pending; clearing it afterwards makes a repeated reply a no-op.
        if (selectedTaxiApp == null) return;
        openApp(selectedTaxiApp, response);
        selectedTaxiApp = null;
    }

    @Override
    public void deepLinkProcessStarted() {
        // Blocks the address fields and shows the progress bar while the deep link resolves.
        userInteractionsEnabled = false;
        if (null != routeView) routeView.setProgressBarVisible(true);
    }

    @Override
    public void deepLinkProcessFinished(AddressProvider[] addresses) {
        // Expects at least two addresses, start first, with fill source -1.
        model.setAddress(addresses[0], -1, 0);
        model.setAddress(addresses[1], -1, 1);
        if (null != routeView) routeView.setProgressBarVisible(false);
        userInteractionsEnabled = true;
    }

    private class TaxiItemModel extends SmartAdapter.BaseItemModel<TaxiViewHolder> {
        // private

        private TaxiApp taxiApp;
        /**
         * isCheapest selects the filled price badge with white text, and false selects the stroked
         * badge; the other two flags come from applyPriceFilter.
         */
        private boolean isCheapest;
        private boolean isMinimalPrice;
        private boolean isHidden;

        // public

        public TaxiItemModel(TaxiApp taxiApp) {
            super(R.layout.item_taxi_app);
            this.isCheapest = false;
            this.isMinimalPrice = false;
            this.isHidden = false;
            this.taxiApp = taxiApp;
        }

        // SmartAdapter.BaseItemModel

        @Override
        protected TaxiViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaxiViewHolder(inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull TaxiViewHolder holder, int position) {
            // Rows are recycled, so every view property is set in both branches; otherwise a
            // reused holder would keep the previous app's state.
            Picasso.with(context).load(taxiApp.iconURL).fit().centerInside().into(holder.ivIcon);
            holder.tvName.setText(taxiApp.name);
            if(taxiApp.info != null && !taxiApp.info.isEmpty()) {
                holder.tvInfo.setText(taxiApp.info);
                holder.tvInfo.setVisibility(View.VISIBLE);
            } else holder.tvInfo.setVisibility(View.GONE);
            if(taxiApp.isCarsharing) {
                holder.tvDescription.setText(R.string.taxi_app_carsharing);
                holder.tvDescription.setVisibility(View.VISIBLE);
            } else holder.tvDescription.setVisibility(View.GONE);
            if(isCheapest) {
                holder.tvPrice.setTextColor(Color.WHITE);
            }
            else
                holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorPriceSravni));

            Drawable price_back;
            if(isCheapest) price_back = AppCompatResources.getDrawable(context, R.drawable.ic_price_filled);
            else price_back = AppCompatResources.getDrawable(context, R.drawable.ic_price_stroked);

            holder.tvPrice.setBackground(price_back);


            // The order decides the price label: a hidden price shows the open text, then a
            // minimal price shows the go_over text, and otherwise the formatted price.
            if(taxiApp.isPriceHidden) {
                holder.tvPrice.setText(R.string.activity_route_open);
            } else if(isMinimalPrice) {
                holder.tvPrice.setText(R.string.go_over);
            } else
                holder.tvPrice.setText(taxiApp.price.toString());

            // Filtered-out rows stay in the adapter but are collapsed with GONE.
            if(isHidden) holder.itemView.setVisibility(View.GONE);
            else holder.itemView.setVisibility(View.VISIBLE);
            // The spinner shows only on the row matching selectedIndex, which taxiAppTapped sets
            // and onPause or openApp clear.
            holder.progressBar.setVisibility( (position == selectedIndex)? View.VISIBLE : View.GONE );
        }

        @Override
        protected void onClick(int index) {
            // The base click handling runs first, then the order flow starts.
            super.onClick(index);
            taxiAppTapped(taxiApp, index);
        }
    }

    private class TaxiViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvInfo;
        private TextView tvDescription;
        private TextView tvPrice;
        private ProgressBar progressBar;

        public TaxiViewHolder(View itemView) {
            super(itemView);
            // On API 21 and later, the content view gets the selector_cell state-list animator for
            // touch feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.findViewById(R.id.item_taxi_app_content).setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.selector_cell));
            }
            ivIcon = itemView.findViewById(R.id.item_taxi_app_icon);
            tvName = itemView.findViewById(R.id.item_taxi_app_name);
            tvInfo = itemView.findViewById(R.id.item_taxi_app_info);
            tvDescription = itemView.findViewById(R.id.item_taxi_app_description);
            tvPrice = itemView.findViewById(R.id.item_taxi_app_price);
            progressBar = itemView.findViewById(R.id.item_taxi_app_progressBar);
        }
    }

    // private

    private void showAddressMenuActivity(int requestCode) {
        // This needs an attached view with an activity; the result comes back to onActivityResult
        // under the given request code.
        final Activity activity = null == routeView ? null : routeView.getActivity();
        if (null == activity) return;
        Intent intent = new Intent(activity, AddressMenuActivity.class) {{
            City city = model.city;
            // The city is passed only when one is known, so the picker can scope its search.
            if (null != city) putExtra("city_id", city.id);
        }};
        Bundle animationOptions = ActivityOptions.makeCustomAnimation(
                activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation)
                .toBundle();
        activity.startActivityForResult(intent, requestCode, animationOptions);
    }

    /**
     * One row per app, in the iteration order of the model's collection; the local named model
     * shadows the field.
     */
    private final ArrayList<TaxiItemModel> initialTaxiItems() {
        Collection<TaxiApp> model = this.model.getTaxiApps();
        ArrayList<TaxiItemModel> itemModels = new ArrayList<>(model.size());
        for (TaxiApp taxiApp : model) itemModels.add(new TaxiItemModel(taxiApp));
        return itemModels;
    }

    private TaxiApp selectedTaxiApp;
    private int selectedIndex = -1;

    private void taxiAppTapped(TaxiApp taxiApp, int index) {
        // This records the selection and redraws the row to show its spinner; metaOrderIdResponse
        // completes the flow. A second tap before the reply overwrites the selection, so only the
        // latest app is opened.
        this.selectedIndex = index;
        selectedTaxiApp = taxiApp;
        taxiListAdapter.notifyItemChanged(index);
        model.requestOrderId(taxiApp);
    }

    private void openApp(final TaxiApp taxiApp, final MetaOrderIdResponse orderIdResponse) {
        // Returns early without an activity or with fewer than two route points; the row's spinner
        // then stays until onPause clears it.
        final Activity activity = null == routeView ? null : routeView.getActivity();
        if (null == activity) return;
        if (model.getPoints().size() < 2) return;
        taxiApp.openApp(activity, orderIdResponse, (result, deep) -> {
            // The callback clears the spinner with the same bounds check as onPause, whatever the
            // result.
            if (selectedIndex >= 0 && selectedIndex < taxiListAdapter.getItemCount()) {
                final int index = selectedIndex;
                selectedIndex = -1;
                taxiListAdapter.notifyItemChanged(index);
            }
            // Only a successful open is logged and stored in AppSettings.
            if (result) {
                logTaxiLinkOpened(taxiApp, orderIdResponse.order_id, true, deep);
                AppSettings.saveExternalAppOpened(AppSettings.editor(activity)).commit();
            }
        });
    }

    /**
     * Created in the constructor and nulled in destroy.
     */
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger fbLogger;

    /**
     * Sends one event to five services. Only Amplitude and AppsFlyer receive the properties, and
     * Firebase gets an empty bundle.
     */
    private void logTaxiLinkOpened(TaxiApp app, int orderId, boolean deviceBased, boolean deep) {
        Map<String, Object> props = new HashMap<>();

        props.put("sluzhba", app.alias);
        props.put("order_id", orderId);
        props.put("onboarding", 0);
        // With deviceBased false the method key is omitted; openApp always passes true.
        if (deviceBased) props.put("method", deep ? "deeplink" : "appstore_link");

        Amplitude.getInstance().logEvent("tap_external_taxi", new JSONObject(props));
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "tap_external_taxi", props);
        Answers.getInstance().logCustom(new CustomEvent("External tap"));
        // This throws if it runs after destroy, since the field is then null.
        firebaseAnalytics.logEvent("tap_external_taxi", new Bundle());
        fbLogger.logEvent("tap_external_taxi");
    }

    private void logAddressEntered(AddressProvider adr, int index, int fillIndex) {
        JSONObject eventAttrs = new JSONObject();
        Bundle firebaseParams = new Bundle();
        // Fill source 4 sends whether the address is an establishment, and 5 marks a favourite;
        // any other source sends no attributes.
        if(fillIndex == 4) {
            firebaseParams.putString("type",
                    (adr instanceof Place && ((Place) adr).isEstablishment()) ? "place" : "address");
            try {
                eventAttrs.put("type",
                        (adr instanceof Place && ((Place)adr).isEstablishment()) ? "place" : "address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(fillIndex == 5) {
            firebaseParams.putString("method", "favorite");
            try {
                eventAttrs.put("method", "favorite");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String eventName;
        // Index 0 is the start, and any other index counts as the destination.
        if(index == 0) eventName = "entered_start_address";
        else eventName = "entered_destination_address";

        Amplitude.getInstance().logEvent(eventName, eventAttrs);
        firebaseAnalytics.logEvent(eventName, firebaseParams);
    }
}
