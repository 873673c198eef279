/*
 * Presenter for an address search screen: it debounces typed text into geocoder search requests,
 * shows favorite and recent addresses from the cache when no search is active, and decides where a
 * chosen address goes. Text changes flow through afterTextChanged into makePendingQuery, whose
 * delayed runnable calls the geocoder, and results come back through the GeoCoderCallback methods
 * showAddressList and showAddress. selectAddress routes the final address to one of four places: a
 * route screen, an in-place favorite update, the new-favorite screen, or a result returned to the
 * calling activity. attachView must run before any text or selection events, because it creates
 * the geocoder factory and sets the caller's subscriber name, which every routing decision reads.
 */
package me.bradazo.gui.address;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.bradazo.Models.AddressListItem;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.FavoriteAddressesActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.NewFavoriteAddressActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.tools.geocoders.GeoCoderCallback;
import me.bradazo.tools.geocoders.GeocoderFactory;

import org.parceler.Parcels;

import timber.log.Timber;

public class SearchAddressPresenter extends BasePresenter<SearchAddressMvpView>
        implements TextWatcher, GeoCoderCallback {

    /**
     * Request codes for activities this presenter starts for a result; onActivityResult tells the
     * returned results apart by them.
     */
    public static final int ACTIVITY_CREATE_FAVORITE_REQUEST_CODE = 357;
    public static final int ACTIVITY_PLACES_REQUEST_CODE = 897;
    public static final int ACTIVITY_MAP_REQUEST_CODE = 923;

    /**
     * Name of the activity that asked for an address; it stays "" when none is given, so the
     * equals checks never see null.
     */
    private String resultSubscriber = "";
    private AddressModel addressFrom;
    private AddressModel favoriteAddress;
    private GeocoderFactory geocoderFactory;

    private final long TIMER_PERIOD = 500;
    private final long QUERY_DELAY = 2300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] autocompleteQuery;
    /**
     * Time of the last keystroke. makePendingQuery writes it and the posted runnable reads it to
     * tell whether typing has paused.
     */
    private volatile long mills;

    private List<AddressModel> lastAddresses;
    private List<AddressModel> favoriteAddresses;
    private boolean calledFromMap = false;


    @Override
    public void afterTextChanged(Editable s) {
        if (getMvpView() != null) {
            {
                String text = s.toString();
                // Only the text before the first match of this pattern becomes the query. If the
                // text is empty, blank, or starts with the pattern, split[0] is empty and the
                // search is cancelled instead.
                String[] split = text.trim().split("п\\.");
                if (split.length > 0 && split[0].length() > 0)
                    makePendingQuery(split);
                else {
                    stopSearching();
                    // Non-empty text that yields no query (for example, only spaces) shows null
                    // data, while a truly empty field shows an empty list.
                    if (text.length() > 0)
                        getMvpView().showSearchData(null);
                    else
                        getMvpView().showSearchData(new ArrayList<SearchGeoObject>());
                }
            }
            // The right icon shows search while the field is empty and close once anything is
            // typed.
            getMvpView().updateRightIcon(TextUtils.isEmpty(s) ?
                    R.drawable.ic_search : R.drawable.ic_close);
        }
    }

    public void attachView(SearchAddressMvpView mvpView, String resultSubscriber, AddressModel favoriteAddress, AddressModel addressFrom) {
        super.attachView(mvpView);
        // The factory is given this presenter as its callback, so geocoder results arrive in
        // showAddress and showAddressList.
        geocoderFactory = new GeocoderFactory(getContext(), connection, logger, this, locationCenter);
        if (resultSubscriber != null)
            this.resultSubscriber = resultSubscriber;
        this.favoriteAddress = favoriteAddress;
        this.addressFrom = addressFrom;
        // calledFromMap compares against the plain string "MainActivity", while the favorites
        // checks elsewhere compare against fully qualified class names.
        calledFromMap = this.resultSubscriber.equals("MainActivity");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void detachView() {
        // Dropping pending callbacks keeps a debounced query from firing after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.detachView();
    }

    public AddressModel getFavoriteAddress() {
        return favoriteAddress;
    }

    /**
     * Returns false for null or for a name containing any string from the exception array, and
     * true otherwise.
     */
    public boolean isAddressNameValid(String addressName){
        if (addressName == null)
            return false;
        String[] array = getContext().getResources().getStringArray(R.array.address_name_exceptions);
         for (String str : array) {
            if (addressName.contains(str))
                return false;
        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("SearchPres").d("onActivityResult().  data - %s", data);
        // Results are ignored unless they are RESULT_OK and a view is still attached.
        if (resultCode == Activity.RESULT_OK && getMvpView() != null) {
            switch (requestCode) {
                case ACTIVITY_CREATE_FAVORITE_REQUEST_CODE:
                    // A created favorite is passed straight back to this screen's caller, and the
                    // screen closes.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
                    break;
                case ACTIVITY_PLACES_REQUEST_CODE:
                    AddressModel address = Parcels.unwrap(data.getParcelableExtra("result"));
                    // The last argument becomes "result_src": 3 for the places screen and 1 for
                    // the map screen.
                    returnAddress(address, 3);
                    break;
                case ACTIVITY_MAP_REQUEST_CODE:
                    address = Parcels.unwrap(data.getParcelableExtra("result"));
                    returnAddress(address, 1);
                    break;
            }
        }

    }

    public void onAddressItemDelete(AddressListItem addressListItem) {
        // The list is rebuilt from the cache after the delete, so the item disappears from the
        // screen.
        cacheUtils.deleteAddressModel(addressListItem.getAddress());
        prepare();
    }

    public void onAddressItemPressed(AddressListItem addressListItem, int result_src) {
        // Only the menu items built with an intent (the map entry and the add-favorite entry)
        // launch another screen; their result comes back under ACTIVITY_MAP_REQUEST_CODE and is
        // returned with source 1.
        if (addressListItem.getIntent() != null) {
            addressListItem.getIntent().putExtra("as_done", true);
            addressListItem.getIntent().putExtra("initial_address", Parcels.wrap(favoriteAddress));
            addressListItem.getIntent().putExtra("initial_address_sourse", 1);

            getActivity().startActivityForResult(addressListItem.getIntent(), ACTIVITY_MAP_REQUEST_CODE,
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        } else {
            returnAddress(addressListItem.getAddress(), result_src);
        }
    }

    @Override
    public void onResume() {
        // The cached lists are reloaded on every resume, so changes made in screens opened from
        // here show up on return.
        prepare();
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void prepare() {
        favoriteAddresses = cacheUtils.getFavoriteAddressModels();
        // Favorites are ordered by ascending tag value.
        Collections.sort(favoriteAddresses, new Comparator<AddressModel>() {
            @Override
            public int compare(AddressModel o1, AddressModel o2) {
                return o1.getTag().value - o2.getTag().value;
            }
        });
        lastAddresses = cacheUtils.getLastAddressModels();
        if (lastAddresses != null && lastAddresses.size() >= 2) {
            // Recent addresses are ordered newest first by createdAt; lists with fewer than two
            // items are left as they are.
            Collections.sort(lastAddresses, (o1, o2) -> {
                Date date1 = new Date(o1.getCreatedAt());
                Date date2 = new Date(o2.getCreatedAt());
                return date2.compareTo(date1);
            });
        }

        // When the caller is one of the favorites screens, the shortcut lists are hidden and only
        // the search view is shown.
        if (FavoriteAddressesActivity.class.getName().equals(resultSubscriber)
                || NewFavoriteAddressActivity.class.getName().equals(resultSubscriber)) {
            getMvpView().showSearchData(null);
            getMvpView().showSearchView();
        } else {
            // While an existing favorite is being edited, the shortcut lists are not built.
            if (favoriteAddress == null)
                prepareLastAndFavoriteAdresses();
        }
    }

    public synchronized void prepareLastAndFavoriteAdresses() {
        stopSearching();
        // The list mixes String section headers with AddressListItem rows in this order: map
        // entry, favorites header, add entry, favorites, recent header, recent addresses.
        ArrayList<Object> list = new ArrayList<>();
        // The map entry is left out when the screen was opened from the map.
        if (!calledFromMap)
            list.add(new AddressListItem(getString(R.string.address_menu_map),
                R.drawable.ic_map, new Intent(getActivity(), MainActivity.class), null));

        list.add(getString(R.string.address_menu_favorites));
        if (favoriteAddresses == null || favoriteAddresses.isEmpty()) {
            Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
            intent.putExtra("result_subscriber", NewFavoriteAddressActivity.class.getName());
            list.add(new AddressListItem(getString(R.string.address_menu_add),
                    R.drawable.ic_add_green, intent, null));
        }
        if (favoriteAddresses != null) {
            for (AddressModel addressModel : favoriteAddresses) {
                String addressLine = addressModel.getFavoriteAddressLine();
                // Display line: the name alone when a formatted address exists; otherwise "name,
                // line" when the two differ. For example, name "Home" and line "Main St 5" give
                // "Home, Main St 5", but the name alone is used when the line is the
                // point-on-the-map text.
                if (addressModel.getFormatted_address() != null && addressModel.getAddressName() != null) {
                    addressLine = addressModel.getAddressName();
                } else if (addressModel.getAddressLine() != null && addressModel.getAddressName() != null && !addressModel.getAddressLine().equals(addressModel.getAddressName())) {
                    addressLine = addressModel.getAddressLine().equals(getString(R.string.point_on_the_map)) ?
                            addressModel.getAddressName() :  addressModel.getAddressName() + ", " + addressModel.getAddressLine();
                }
                list.add(new AddressListItem(addressModel.getName(), addressLine, addressModel.getTag().iconRes, null, addressModel));
            }
        }
        list.add(getString(R.string.address_menu_last_addresses));
        if (lastAddresses != null) {
            for (AddressModel last : lastAddresses) {
                String addrLine = last.getAddressLine();
                if (last.getFormatted_address() != null && last.getAddressName() != null) {
                    addrLine = last.getAddressName();
                } else if (last.getAddressLine() != null && last.getAddressName() != null && !last.getAddressLine().equals(last.getAddressName())) {
                    addrLine = last.getAddressLine().equals(getString(R.string.point_on_the_map)) ?
                            last.getAddressName() :  last.getAddressName() + ", " + last.getAddressLine();
                }
                // Recent rows use the computed line as the title and the locality as the subtitle.
                list.add(new AddressListItem(addrLine, last.getLocalityName(), R.drawable.ic_point, null, last));
            }
        }

        getMvpView().showLastAndFavoritesData(list);
    }

    public void searchItemSelected(SearchGeoObject geoObject) {
        if (geoObject != null) {
            GeocoderFactory.Geocoder geocoder = geocoderFactory.getGeocoder();
            // The resolved address arrives asynchronously through showAddress, which then calls
            // selectAddress.
            geocoder.requestAddressModelFromSearchModel(geoObject);
        }
    }

    public void selectAddress(AddressModel addressModel) {
        getMvpView().hideKeyboard();
        if (getContext() != null) {
            Timber.tag("AddrPress").e("@@@@@@@@@@@@@@@@@@@@@@@  -  " + addressModel.getAddressName() + "     " + isAddressNameValid(addressModel.getAddressName()));

            if (calledFromMap) {
                // Source 4 marks an address chosen from search, the same value returnAddress gets
                // below.
                showRouteActivity(addressModel, 4);
            } else if (FavoriteAddressesActivity.class.getName().equals(resultSubscriber)
                    || NewFavoriteAddressActivity.class.getName().equals(resultSubscriber)) {
                // Editing an existing favorite replaces it in the cache. The new address takes
                // over the old tag, creation time and name, then the old entry is deleted and the
                // new one saved.
                if (FavoriteAddressesActivity.class.getName().equals(resultSubscriber)
                        && favoriteAddress != null) {
                    addressModel.setTag(favoriteAddress.getTag());
                    addressModel.setCreatedAt(favoriteAddress.getCreatedAt());
                    addressModel.setName(favoriteAddress.getName());
                    cacheUtils.deleteAddressModel(favoriteAddress);
                    saveFavorite(addressModel);
                    closeActivity();
                } else {
                    // Otherwise the new-favorite screen opens; its RESULT_OK is forwarded to the
                    // caller in onActivityResult.
                    showNewFavoriteAddressActivity(favoriteAddress, addressModel);
                }
            } else {
                returnAddress(addressModel, 4);
            }
        }
    }

    // GeoCoderCallback
    // геокод
    @Override
    public void showAddress(GeocoderFactory.Geocoder geocoder, AddressModel addressModel) {
        if (getMvpView() != null) {
            hideErrorLine();
            getMvpView().showLoader(false);
            // A null address only ends the loading state.
            if (addressModel != null) {
                selectAddress(addressModel);
            }
        }
    }

    // поиск
    @Override
    public void showAddressList(ArrayList<SearchGeoObject> arrayList) {
        if (getMvpView() == null)
            return;
        hideErrorLine();
        getMvpView().showLoader(false);
        // Results are shown and the search event logged only for a non-null list.
        if (arrayList != null) {
            getMvpView().showSearchData(arrayList);
            logger.customEventSearch();
        }
    }

    public boolean subscriberEqualsFavorites() {
        return FavoriteAddressesActivity.class.getName().equals(resultSubscriber)
                || NewFavoriteAddressActivity.class.getName().equals(resultSubscriber);
    }

    /**
     * Debounce: each keystroke stores the query and timestamp and replaces any pending runnable.
     * The runnable rechecks every 200 ms and sends the request only once more than 2300 ms have
     * passed since the last keystroke. For example, with the last key at t=1000 ms, checks run at
     * 1200, 1400, … and the request goes out at 3400 ms.
     */
    private void makePendingQuery(String[] query) {
        autocompleteQuery = query;
        mills = System.currentTimeMillis();
        if (getMvpView() != null) {
            getMvpView().showLoader(true);
        }

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - mills) > QUERY_DELAY) {
                    if (autocompleteQuery != null && autocompleteQuery.length > 0) {
                        String query = autocompleteQuery[0];
                        // Queries shorter than two characters are not sent; the loader is just
                        // hidden.
                        if (query.length() >= 2) {
                            GeocoderFactory.Geocoder geocoder = geocoderFactory.getGeocoder();
                            geocoder.requestSearch(query, favoriteAddress, addressFrom);
                            // Clearing the stored query stops the same text from being requested
                            // twice.
                            autocompleteQuery = null;
                        } else if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                        }
                    }
                } else {
                    handler.postDelayed(this, 200L);
                }
            }
        }, 200L);
    }

    private void returnAddress(AddressModel addressModel, int fromWhere) {
        if (getMvpView() != null) {
            Intent returnIntent = new Intent();
            // A null address still finishes the screen with RESULT_OK, but without the "result"
            // and "result_src" extras.
            if (addressModel != null) {
                returnIntent.putExtra("result", Parcels.wrap(addressModel));
                returnIntent.putExtra("result_src", fromWhere);
            }
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.exit_no_animation, R.anim.exit_slide_to_right);
        }
    }

    private void showNewFavoriteAddressActivity(AddressModel addressModel, AddressModel toSave) {
        if (getMvpView() != null) {
            Intent newIntent = new Intent(getContext(), NewFavoriteAddressActivity.class);
            // The "favorite" extra is added only when an existing favorite is being replaced; the
            // address to save is always added.
            if (addressModel != null) {
                newIntent.putExtra("favorite", Parcels.wrap(addressModel));
            }
            newIntent.putExtra("address", Parcels.wrap(toSave));
            newIntent.putExtra("home_work_tags_visible", false);
            getActivity().startActivityForResult(newIntent, ACTIVITY_CREATE_FAVORITE_REQUEST_CODE,
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }
    }

    private void showRouteActivity(AddressModel addressModel, int fromWhere) {
        if (getMvpView() != null) {
            Intent newIntent = new Intent(getContext(), RouteActivity.class);
            if (addressModel != null) {
                newIntent.putExtra("initial_address", Parcels.wrap(addressModel));
                newIntent.putExtra("initial_address_sourse", fromWhere);
            }
            // The route screen is started normally, not for a result.
            startActivity(newIntent,
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }
    }

    /**
     * Cancels any pending debounced query and hides the loader.
     */
    private void stopSearching() {
        handler.removeCallbacksAndMessages(null);
        getMvpView().showLoader(false);
    }
}
