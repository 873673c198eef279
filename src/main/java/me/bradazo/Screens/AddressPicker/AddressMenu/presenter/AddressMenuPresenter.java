/*
 * Runs an address picker: it builds a menu of the map entry, favorite addresses and recent
 * addresses, turns typed search text into delayed geocoder autocomplete requests, and converts a
 * chosen entry into a result. Views attach through the public nullable fields and the
 * get*Presenter accessors, and each view call checks that its view is still attached. Typing goes
 * from afterTextChanged to makePendingQuery, then to a timer task that posts a Yandex or Google
 * request to the model; the model's callbacks refill the autocomplete adapter. Tapping a
 * suggestion either converts a Yandex object locally or asks the model for place details, and
 * addressResponse then returns the address, opens the route screen, opens the new-favorite screen,
 * or refills the search box. startedForResult reads the launch extras that choose among these
 * paths and then calls init, and destroy stops the timer and drops the context.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.Address;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.Place;
import me.bradazo.Models.ToGisItem;
import me.bradazo.Models.YandexComponent;
import me.bradazo.Models.YandexFeatureMember;
import me.bradazo.Models.YandexGeoObject;
import me.bradazo.Models.YandexGeoObjectCollection;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.model.AddressMenuModel;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.AddressMenuView;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.AutocompleteView;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.MainView;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.view.PlacesActivity;
import me.bradazo.Screens.AddressPicker.Autocomplete.view.AddressEditActivity;
import me.bradazo.Screens.Favorites.List.view.FavoriteAddressesActivity;
import me.bradazo.Screens.Favorites.New.view.NewFavoriteAddressActivity;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.Responses.GoogleTextSearchResponse;
import me.bradazo.tools.LocationClient;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.RouteActivity;

public class AddressMenuPresenter implements MainViewPresenter, AddressMenuViewPresenter, AutocompleteViewPresenter, AddressMenuModelPresenter, TextWatcher {
    /**
     * Request codes for screens opened from here; activityResult matches each code to its branch
     * and ignores results that are not RESULT_OK.
     */
    public static final int ACTIVITY_CREATE_FAVORITE_REQUEST_CODE = 357;
    public static final int ACTIVITY_EDIT_REQUEST_CODE = 564;
    public static final int ACTIVITY_MAP_REQUEST_CODE = 923;
    public static final int ACTIVITY_PLACES_REQUEST_CODE = 897;

    private final LocationClient locationClient;
    private final AddressMenuModel model;
    /**
     * menuAdapter holds the map, header, favorite and recent-address rows. autocompleteAdapter
     * holds suggestion rows, and each refill replaces its contents.
     */
    private final SmartAdapter menuAdapter;
    private final SmartAdapter<AutocompleteItem> autocompleteAdapter;

    /**
     * Views can be attached or detached at any time, so every use first checks for null.
     */
    @Nullable
    public AddressMenuView addressMenuView;
    @Nullable
    public AutocompleteView autocompleteView;
    @Nullable
    public MainView mainView;

    private Context context;
    private String caller;

    private class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvSubtitle;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.item_last_address_icon);
            tvTitle = itemView.findViewById(R.id.item_last_address_address);
            tvSubtitle = itemView.findViewById(R.id.item_last_address_locality);
        }
    }

    /**
     * A tappable menu row. It runs its Runnable after the base click handling, and a null action
     * makes the row do nothing when tapped.
     */
    private class MenuItemModel extends SmartAdapter.BaseItemModel<MenuItemViewHolder> {
        @DrawableRes private int iconRes;
        private String title;
        private String subtitle;
        private Runnable action;

        public MenuItemModel(@DrawableRes int iconRes, String title, String subtitle, Runnable action) {
            super(R.layout.item_last_address);
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
            this.action = action;
        }

        @Override
        public MenuItemViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuItemViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        public void initViewHolder(@NonNull MenuItemViewHolder holder, int adapterPosition) {
            MenuItemViewHolder viewHolder = ((MenuItemViewHolder) holder);
            viewHolder.ivIcon.setImageResource(iconRes);
            viewHolder.tvTitle.setText(title);
            viewHolder.tvSubtitle.setText(subtitle);
            // A subtitle that is null or only whitespace, such as " ", hides the subtitle view
            // instead of leaving an empty line.
            viewHolder.tvSubtitle.setVisibility(subtitle == null || subtitle.trim().isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void onClick(int adapterPosition) {
            super.onClick(adapterPosition);

            if (action != null) action.run();
        }
    }

    private class MenuHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public MenuHeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.item_header_title);
        }

    }

    /**
     * A title-only section row with no click action of its own.
     */
    private class MenuHeaderItemModel extends SmartAdapter.BaseItemModel<MenuHeaderViewHolder> {

        private String title;

        public MenuHeaderItemModel(String title) {
            super(R.layout.item_header);

            this.title = title;
        }

        @Override
        protected MenuHeaderViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuHeaderViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull MenuHeaderViewHolder viewHolder, int adapterPosition) {
            viewHolder.tvTitle.setText(title);
        }
    }

    /**
     * Builds the text put back into the search box when a place needs narrowing. A Place gives its
     * name and an Address gives its search text, each with a trailing space; any other provider
     * gives "".
     */
    private static String searchTextFrom(AddressProvider addressProvider) {
        if (addressProvider instanceof Place) {
            return ((Place) addressProvider).getPlaceName() + " ";
        } else
        if (addressProvider instanceof Address) {
            return ((Address) addressProvider).getSearchText() + " ";
        }

        return "";
    }

    /**
     * Set in startedForResult. When true, the map row is left out of the menu and final picks open
     * the route screen instead of returning a result.
     */
    private boolean calledFromMap = false;
    /**
     * Set by the add-favorite row and reset by clearTapped. While true, a picked address opens the
     * new-favorite screen with tag editing enabled.
     */
    private boolean addTapped = false;
    private String resultSubscriber = "";
    /**
     * Place ID of the last suggestion that only refilled the search. Picking a place with the same
     * ID a second time completes the selection.
     */
    private String lastSelectedPlaceID = "";

    // region MainViewPresenter

    public AddressMenuPresenter(Context context) {
        this.context = context;
        // The model gets this presenter as its callback target, so its responses arrive in the
        // AddressMenuModelPresenter methods below.
        this.model = new AddressMenuModel(context, this);
        this.locationClient = new LocationClient(context);
        this.menuAdapter = new SmartAdapter<>(context);
        this.autocompleteAdapter = new SmartAdapter<>(context);
        this.menuAdapter.selectionEnabled = true;
        this.autocompleteAdapter.selectionEnabled = true;
    }

    /**
     * Clears the context, so init or generateMenuItems must not run after this. Stopping the timer
     * ends the pending-query ticks.
     */
    public void destroy() {
        context = null;
        model.destroy();
        mainView = null;
        stopTimer();
    }


    @Override
    public void init() {
        if (mainView != null) {
            // Both favorite screens start on the autocomplete list, and every other caller starts
            // on the menu.
            if (FavoriteAddressesActivity.class.getName().equals(resultSubscriber) || NewFavoriteAddressActivity.class.getName().equals(resultSubscriber)) {
                mainView.showAutocompleteFragment();
            } else {
                mainView.showAddressMenuFragment();
            }
        }

        menuAdapter.setData(generateMenuItems(), true);

        // The keyboard also opens for the two favorite-screen subscribers, so typing can begin at
        // once.
        if (mainView != null && (menuAdapter.getItems().isEmpty() || FavoriteAddressesActivity.class.getName().equals(resultSubscriber) || NewFavoriteAddressActivity.class.getName().equals(resultSubscriber))) {
            mainView.showKeyboard();
        }
    }

    @Override
    public void onStart() {
        locationClient.onActivityStart();
    }

    @Override
    public void onStop() {
        locationClient.onActivityStop();
    }

    @Override
    public void startedForResult(ComponentName componentName, @Nullable Bundle extras) {
        // Without extras, the previous favorite, subscriber and map flag are kept. The
        // two-argument getString returns "" for a missing key, so the equals call on the next line
        // cannot meet null.
        if (extras != null) {
            model.favoriteAddress = extras.getParcelable("favorite_address");
            resultSubscriber = extras.getString("result_subscriber", "");
            // This check compares against MainActivity's simple class name, while the favorite
            // checks compare full class names, so each caller has to send the matching form.
            calledFromMap = resultSubscriber.equals(MainActivity.class.getSimpleName());
        }
        caller = componentName.getClassName();
        init();
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && mainView != null) {
            Activity activity = mainView.getActivity().get();
            if (activity != null) {
                switch (requestCode) {
                    // A saved favorite is passed straight back to this screen's own caller, and
                    // the picker closes.
                    case ACTIVITY_CREATE_FAVORITE_REQUEST_CODE:
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
                        break;
                    case ACTIVITY_EDIT_REQUEST_CODE:
                        // The edited address is not returned. Its address line is put back into
                        // the search box so a new lookup runs on it.
                        Address address = data.getParcelableExtra("result");
                        if (mainView != null && address != null) {
                            mainView.searchWithString(address.getAddressLine(context));
                        }
                        break;
                    case ACTIVITY_MAP_REQUEST_CODE:
                        // Map picks return with source 1 and airport or station picks with source
                        // 3, the codes listed above returnAddress.
                        returnAddress(data.getParcelableExtra("result"), 1);
                        break;
                    case ACTIVITY_PLACES_REQUEST_CODE:
                        returnAddress(data.getParcelableExtra("result"), 3);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void backTapped() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        locationClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Leaving add-favorite mode here means later picks follow the normal return or route path
     * again.
     */
    @Override
    public void clearTapped() {
        addTapped = false;
        if (mainView != null) {
            mainView.hideKeyboard();
            mainView.searchWithString(null);
        }
    }

    public MainViewPresenter getViewPresenter() {
        return this;
    }

    // endregion

    // region TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the text before the first match of the pattern is used as the query. For example,
        // "Main st" splits into ["Main st"], and "" splits into [""], which hides the clear icon.
        String[] split = s.toString().trim().split("п\\.");

        boolean showIcon = split.length > 0 && split[0].length() > 0;
        // Empty text queues nothing, and any query already queued is left as it is.
        if (showIcon) makePendingQuery(split);

        if (mainView != null) {
            mainView.setSearchViewClearIcon(showIcon);
            if (showIcon) {
                mainView.showAutocompleteFragment();
            } else
                if (!FavoriteAddressesActivity.class.getName().equals(resultSubscriber) && !NewFavoriteAddressActivity.class.getName().equals(resultSubscriber)) {
                    mainView.showAddressMenuFragment();
                }

        }
    }

    // endregion

    // region AddressMenuViewPresenter

    public AddressMenuViewPresenter getAddressMenuViewPresenter() {
        return this;
    }

    @Override
    public void addressMenuFragmentConnected() {
        // The adapter is handed over when the fragment attaches, so a fragment that is recreated
        // gets the same rows.
        if (addressMenuView != null)
            addressMenuView.setLastAddressesAdapter(menuAdapter);
    }

    @Override
    public void mapTapped() {
        Activity activity = addressMenuView == null ? null : addressMenuView.getParentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("as_done", true);
            // The map screen is opened with "as_done" set, and its pick comes back under
            // ACTIVITY_MAP_REQUEST_CODE.
            activity.startActivityForResult(intent, ACTIVITY_MAP_REQUEST_CODE, ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }
    }

    @Override
    public void airportsTapped() {
        showPlacesActivity(true);
    }

    @Override
    public void stationsTapped() {
        showPlacesActivity(false);
    }

    // endregion

    // region AutocompleteViewPresenter

    public AutocompleteViewPresenter getAutocompleteViewPresenter() {
        return this;
    }

    @Override
    public void autocompleteFragmentConnected() {
        if (autocompleteView != null)
            autocompleteView.setAutocompleteAdapter(autocompleteAdapter);
    }

    // endregion

    // region AddressMenuModelPresenter

    // autocomplete Yandex
    @Override
    public void autocompleteYandexPlacesResponse(YandexGeoObjectCollection response) {
        List<AutocompleteItem> items = new ArrayList<>();

        if (response != null) {

            Log.e("YandexPlaces", "resp - " + response);

            for (YandexFeatureMember memb : response.getFeatureMember()) {
                items.add(new AutocompleteItem(memb.getGeoObject()));
                Log.e("YandexPlaces", "autocompleteYandexPlacesResponse(...).memb - " + memb);
            }
            autocompleteAdapter.setData(items, true);
        }
        Answers.getInstance().logCustom(new CustomEvent("Search"));
    }


    @Override
    public void requestInProgress() {

    }

    @Override
    public void requestCompleted() {

    }

    /**
     * Google results become suggestion rows carrying their place IDs, so a tap asks the model for
     * place details.
     */
    @Override
    public void autocompletePlacesResponse(List<GoogleTextSearchResponse> response) {
        List<AutocompleteItem> items = new ArrayList<>();

        for (GoogleTextSearchResponse place: response) {
            items.add(new AutocompleteItem(place));
        }

        autocompleteAdapter.setData(items, true);
        Answers.getInstance().logCustom(new CustomEvent("Search"));
    }

    /**
     * 2GIS items are wrapped through the same response type, with their ID used as the place ID.
     */
    @Override
    public void autocomplete2GisPlacesResponse(List<ToGisItem> item) {
        List<AutocompleteItem> items = new ArrayList<>(item.size() + 1);
        for (ToGisItem item1 : item) {
            items.add(new AutocompleteItem(item1));
        }
        autocompleteAdapter.setData(items, true);
        Answers.getInstance().logCustom(new CustomEvent("Search"));
    }


    /**
     * Establishments are passed on as the Place itself, and other places as their Address, with
     * the place's language copied in. A place with a null ID, such as one converted from Yandex,
     * completes at once. A place seen before, or one that is a full address, also completes. Any
     * other place only records its ID and refills the search.
     */
    @Override
    public void addressResponse(Place place) {
        AddressProvider addressProvider = place.isEstablishment() ? place : place.getAddress();
        addressProvider.setLanguage(place.getLanguage());
        if (place.getPlaceID() == null) {
            // On completion, the new-favorite subscriber or add mode sends the address to the
            // new-favorite screen. Otherwise a map caller gets the route screen and any other
            // caller gets the address back with source 4.
            if (NewFavoriteAddressActivity.class.getName().equals(resultSubscriber) || addTapped) {
                FavoriteAddress favoriteAddress = model.favoriteAddress;
                if (favoriteAddress == null) {
                    showNewFavoriteAddressActivity(null, addressProvider, addTapped);
                } else {
                    showNewFavoriteAddressActivity(favoriteAddress, addressProvider, addTapped);
                }
            } else {
                if (calledFromMap) {
                    showRouteActivity(addressProvider, 4);
                } else {
                    returnAddress(addressProvider, 4);
                }
            }
        } else if (place.getPlaceID().equals(lastSelectedPlaceID) || place.isFullAddress()) {
            if (NewFavoriteAddressActivity.class.getName().equals(resultSubscriber) || addTapped) {
                FavoriteAddress favoriteAddress = model.favoriteAddress;
                if (favoriteAddress == null) {
                    showNewFavoriteAddressActivity(null, addressProvider, addTapped);
                } else {
                    showNewFavoriteAddressActivity(favoriteAddress, addressProvider, addTapped);
                }
            } else {
                if (calledFromMap) {
                    showRouteActivity(addressProvider, 4);
                } else {
                    returnAddress(addressProvider, 4);
                }
            }
        } else {
            // Example: when place "A" is tapped first, the search text becomes its name plus a
            // space; when "A" comes back again through the next lookup, the ID matches and the
            // selection completes.
            lastSelectedPlaceID = place.getPlaceID();
            if (mainView != null) {
                mainView.searchWithString(searchTextFrom(addressProvider));
            }
        }

    }

    // endregion

    // region internal

    private List generateMenuItems() {
        List<FavoriteAddress> favoriteAddresses = model.getFavoriteAddresses();
        List<AddressProvider> lastAddresses = model.getLastAddresses();

        // Sets the list capacity to the exact row count. With the map row shown, 2 favorites and 3
        // recent addresses, this gives 1 + 2 + 1 + 0 = 4, then plus 1 + 3, for 8 rows.
        int size = 1 + favoriteAddresses.size() + (calledFromMap ? 0 : 1) + (favoriteAddresses.isEmpty() ? 1 : 0);
        if (lastAddresses.size() > 0) {
            size += 1 + lastAddresses.size();
        }

        List items = new ArrayList(size);

        if (!calledFromMap) {
            items.add(new MenuItemModel(R.drawable.ic_map, context.getString(R.string.address_menu_map), null, this::mapTapped));
        }

        items.add(new MenuHeaderItemModel(context.getString(R.string.address_menu_favorites)));

        for (FavoriteAddress favoriteAddress : favoriteAddresses) {
            // Each favorite row shows its tag icon and returns the favorite with source 5.
            items.add(new MenuItemModel(favoriteAddress.getTag().iconRes, favoriteAddress.getName(), favoriteAddress.getLocalityName(context), () -> {
                returnAddress(favoriteAddress, 5);
            }));
        }

        if (favoriteAddresses.isEmpty()) {
            // The add row appears only when there are no favorites, and it starts add mode.
            items.add(new MenuItemModel(R.drawable.ic_add_green, context.getString(R.string.address_menu_add), null, this::addFavoriteTapped));
        }

        if (lastAddresses.size() > 0) {
            items.add(new MenuHeaderItemModel(context.getString(R.string.address_menu_last_addresses)));

            // Recent addresses are returned with source 2.
            for (AddressProvider addressProvider : lastAddresses) {
                items.add(new MenuItemModel(R.drawable.ic_point, addressProvider.getAddressLine(context), addressProvider.getLocalityName(context), () -> {
                    returnAddress(addressProvider, 2);
                }));
            }
        }
        return items;
    }

    /**
     * Add mode begins only when the main view is attached, so a tap without it changes no state.
     */
    private void addFavoriteTapped() {
        if (mainView != null) {
            addTapped = true;
            mainView.showAutocompleteFragment();
            mainView.showKeyboard();
        }
    }


    private void showPlacesActivity(boolean airports) {
        Activity activity = addressMenuView == null ? null : addressMenuView.getParentActivity();
        if (activity != null) {
            // The flag tells the places screen whether to list airports (true) or stations
            // (false). Its pick comes back under ACTIVITY_PLACES_REQUEST_CODE.
            Intent intent = new Intent(activity, PlacesActivity.class) {{
                putExtra("type_airports", airports);
            }};
            activity.startActivityForResult(intent, ACTIVITY_PLACES_REQUEST_CODE, ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }
    }



    /**
     * An address with a null or empty house goes to the edit screen. An address with a house
     * completes the same way as an autocomplete pick.
     */
    private void autocompleteAddressSelected(Address address) {
        if (address.house == null || address.house.isEmpty()) {
            editAddress(address);
        } else {
            if (calledFromMap) {
                showRouteActivity(address, 4);
            } else {
                returnAddress(address, 4);
            }
        }
    }



    private void autocompletePlaceSelected(GoogleTextSearchResponse place) {
        Log.e("MenuPres", "autocompletePlaceSelected(...)");
        // Yandex suggestions carry their geo object and are converted without a request. Google
        // and 2GIS suggestions ask the model for details by place ID.
        if (place.yandexObj != null) {
            addressResponse(convertYandexItemMetaDataPropertyToPlace(place.yandexObj));
        } else {
            model.requestPlace(place.placeID);
        }
    }

    /**
     * Builds a Place with a null ID from a Yandex geo object, so addressResponse completes it
     * without a refining round.
     */
    public Place convertYandexItemMetaDataPropertyToPlace(YandexGeoObject yandexProp) {

        String streetName = null;
        String houseNumber = null;
        String localityName = "";
        String exactName = null;

        //looping thought all components of the yandex address
        for (YandexComponent adressComponent : yandexProp.getMetaDataProperty().getGeocoderMetaData().getAddress().getComponents()) {
            if (adressComponent.getKind().equals("street")) {
                streetName = adressComponent.getName();
            }
            if (adressComponent.getKind().equals("house")) {
                houseNumber = adressComponent.getName();
            }
            if (adressComponent.getKind().equals("locality")) {
                // Locality and province names are joined in component order with no separator, so
                // province "X" followed by locality "Y" gives "XY".
                localityName += adressComponent.getName();
            }
            if (adressComponent.getKind().equals("province")) {
                localityName += adressComponent.getName();
            }
            if (adressComponent.getKind().equals("airport")) {
                exactName = adressComponent.getName();
            }
        }

        Log.e("AddrMenuPres", "convertYandexItemMetaDataPropertyToPlace  street - " + " " +  streetName);
        Log.e("AddrMenuPres", "convertYandexItemMetaDataPropertyToPlace  house - " + " " + houseNumber);
        Log.e("AddrMenuPres", "convertYandexItemMetaDataPropertyToPlace  locality - " + localityName);
        Log.e("AddrMenuPres", "convertYandexItemMetaDataPropertyToPlace  name - " + exactName);
        Log.e("AddrMenuPres", "convertYandexItemMetaDataPropertyToPlace  formated addr - " + yandexProp.getMetaDataProperty().getGeocoderMetaData().getAddress().getFormatted());
        Log.e("AddrMenuPres", "yandexProp.getPoint() location   " + yandexProp.getPoint().getPos());
        Log.e("AddrMenuPres", "yandexProp.getPoint() location   " + yandexProp.getPoint().getLocation().latitude + "  x  " + yandexProp.getPoint().getLocation().longitude);


        // The airport name is preferred over the object name. When no street component exists, the
        // full formatted address takes the street's place.
        Address address = new Address(exactName != null ? exactName : yandexProp.getName(), streetName == null ? yandexProp.getMetaDataProperty().getGeocoderMetaData().getAddress().getFormatted() : streetName, houseNumber, yandexProp.getPoint().getLocation(), false, null);
        Place place = new Place(null, exactName == null ? yandexProp.getName() : exactName, null, address);

        return place;

    }

    // source: 1 map, 2 last addresses, 3 airports/stations, 4 autocomplete, 5 favorites
    private void returnAddress(@Nullable AddressProvider addressProvider, int source) {
        Log.e("AddrMenuPres", "returnAddress(...)   " + mainView);
         if (mainView != null) {
            Activity activity = mainView.getActivity().get();
             Log.e("AddrMenuPres", "returnAddress(...)   " + activity);
            if(activity != null) {
                Intent intent = new Intent();
                // A null provider still finishes the picker with RESULT_OK, but the intent then
                // has no "result" or "result_src" extras.
                if (addressProvider != null) {
                    intent.putExtra("result", addressProvider);
                    intent.putExtra("result_src", source);
                }
                Log.e("AddrMenuPres", "returnAddress(...)   setResult" + intent);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Here both the finish and overridePendingTransition apply to the picker's own
                // closing transition.
                activity.overridePendingTransition(R.anim.exit_no_animation, R.anim.exit_slide_to_right);
            }
        }
    }

    private void editAddress(Address address) {
        if (mainView != null) {
            Activity activity = mainView.getActivity().get();
            if (activity != null) {
                Intent intent = new Intent(activity, AddressEditActivity.class) {{
                    putExtra("address", address);
                }};
                // The edited result comes back under ACTIVITY_EDIT_REQUEST_CODE and goes into the
                // search box.
                activity.startActivityForResult(intent, ACTIVITY_EDIT_REQUEST_CODE, ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
            }
        }
    }

    private void showRouteActivity(AddressProvider address, int source) {
        if (mainView != null) {
            Activity activity = mainView.getActivity().get();
            if (activity != null) {
                Intent intent = new Intent(activity, RouteActivity.class);
                if (address != null) {
                    intent.putExtra("initial_address", address);
                    intent.putExtra("initial_address_sourse", source);
                }
                // The route screen is started without a request code, so this presenter gets no
                // result back from it.
                activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
            }
        }
    }

    private void showNewFavoriteAddressActivity(@Nullable FavoriteAddress favoriteAddress, @NonNull AddressProvider address, boolean editTags) {
        if (mainView != null) {
            Activity activity = mainView.getActivity().get();
            if (activity != null) {
                Intent intent = new Intent(activity, NewFavoriteAddressActivity.class);
                if (favoriteAddress != null) {
                    intent.putExtra("favorite", favoriteAddress);
                }
                intent.putExtra("home_work_tags_visible", false);
                // The second put replaces the first under the same key, so the extra holds
                // editTags.
                intent.putExtra("home_work_tags_visible", editTags);
                intent.putExtra("address", address);
                // A saved favorite comes back under ACTIVITY_CREATE_FAVORITE_REQUEST_CODE and is
                // passed on to the caller.
                activity.startActivityForResult(intent, ACTIVITY_CREATE_FAVORITE_REQUEST_CODE, ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
            }
        }
    }

    /**
     * Milliseconds left before the queued query is sent. Each keystroke resets it and each timer
     * tick lowers it. Reads and writes happen while synchronized on the presenter.
     */
    private volatile long mills;

    private final long TIMER_PERIOD = 500;
    private final long QUERY_DELAY = 1500;
    /**
     * Created while the presenter is being constructed, so posted requests run on that thread's
     * Looper.
     */
    private final Handler handler = new Handler();

    private Timer timer;

    /**
     * The latest split search text. It is cleared only after a request that used it has run and no
     * newer text has replaced it.
     */
    private String[] autocompleteQuery;

    /**
     * The first keystroke starts a timer that ticks every 500 ms from time 0. With the delay at
     * 1500, the ticks bring it to 1000, 500 and then 0, so the first query is sent about 1 s after
     * that keystroke. A later keystroke resets the delay between ticks, which gives a wait of 1 to
     * 1.5 s.
     */
    private void makePendingQuery(String[] split) {
        synchronized (this) {
            autocompleteQuery = split;
            mills = 1500;

            if (timer == null) {
                timer = new Timer();
                timer.schedule(queryTask(), 0, TIMER_PERIOD);
            }
        }
    }

    private TimerTask queryTask() {
        return new TimerTask() {
            @Override
            public void run() {
                synchronized (AddressMenuPresenter.this) {


                    // This runs on the Timer thread and keeps going until stopTimer. Once the
                    // delay drops to 0 or below, it stays there until the next keystroke.
                    mills -= TIMER_PERIOD;

                    if (mills <= 0 && autocompleteQuery != null && autocompleteQuery.length > 0) {

                        final String query = autocompleteQuery[0];
                        final String[] postedQuery = autocompleteQuery;

                        // A query shorter than two characters is never sent, and it stays queued
                        // until newer text replaces it.
                        if (query.length() >= 2) {

                            // The request is posted to the handler's thread. Until that post runs,
                            // later ticks see the same queued query and can post it again.
                            handler.post(() -> {

                                if(CityManager.instance.getGeocoder() == CityManager.Geocoder.Yandex) {
                                    // For Yandex, spaces are replaced with "+". Both geocoders get
                                    // the current location from locationClient.
                                    model.requestPlacesYandex(query.replaceAll(" ", "+"), locationClient.currentLocation());
                                } else {
                                    model.requestPlacesGoogle(query, locationClient.currentLocation());
                                }

                                synchronized (AddressMenuPresenter.this) {
                                    // The identity check keeps text that was typed while this post
                                    // was waiting, so that text is still sent on a later tick.
                                    if (autocompleteQuery == postedQuery) autocompleteQuery = null;
                                }
                            });
                        }


                    }
                }
            }
        };
    }

    /**
     * Cancelling and dropping the timer lets a later makePendingQuery start a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // endregion

    // region Autocomplete

    private class AutocompleteViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddressLine;
        private TextView tvLocalityName;

        public AutocompleteViewHolder(View itemView) {
            super(itemView);

            tvAddressLine = itemView.findViewById(R.id.item_address_autocomplete_addressLine);
            tvLocalityName = itemView.findViewById(R.id.item_address_autocomplete_localityName);
        }
    }

    /**
     * One suggestion row. Each source is stored as a GoogleTextSearchResponse, so the row binding
     * and the tap path are shared by all three sources.
     */
    private class AutocompleteItem extends SmartAdapter.BaseItemModel<AutocompleteViewHolder> {
        private Address address;
        private GoogleTextSearchResponse place;

        public AutocompleteItem(GoogleTextSearchResponse place) {
            super(R.layout.item_address_autocomplete);
            this.place = place;
        }

        public AutocompleteItem(YandexGeoObject yandexProp) {
            super(R.layout.item_address_autocomplete);


            String name = yandexProp.getName();
            String fullAddress  = yandexProp.getMetaDataProperty().getGeocoderMetaData().getAddress().getFormatted();

            // The object name is the title, or the formatted address when there is no name, and
            // the formatted address is the subtitle. The ID is null and the geo object is attached
            // for the local conversion.
            place = new GoogleTextSearchResponse(null, name == null ? fullAddress : name, fullAddress);
            place.yandexObj = yandexProp;
        }



        public AutocompleteItem(ToGisItem item) {
            super(R.layout.item_address_autocomplete);
            // Uses the 2GIS address name as the title, or the plain name when the address name is
            // null, with the full name as the subtitle.
            place = new GoogleTextSearchResponse(item.getId(), item.getAddress_name() == null ? item.getName() : item.getAddress_name(), item.getFull_name());
        }

        @Override
        public AutocompleteViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AutocompleteViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        public void initViewHolder(@NonNull AutocompleteViewHolder holder, int adapterPosition) {
            AutocompleteViewHolder viewHolder = ((AutocompleteViewHolder) holder);

            viewHolder.tvAddressLine.setText(place.placeName);
            viewHolder.tvLocalityName.setText(place.formattedAddress);
        }

        @Override
        protected void onClick(int adapterPosition) {
            super.onClick(adapterPosition);

            // A tap resolves the suggestion through autocompletePlaceSelected, which ends in
            // addressResponse either directly or through the model's reply.
            autocompletePlaceSelected(place);
        }
    }

    // endregion

}
