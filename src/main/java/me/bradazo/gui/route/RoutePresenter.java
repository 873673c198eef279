/*
 * Drives the route screen. It keeps the from and to addresses with their source codes, writes each
 * address's label into the view, and starts loading once both ends are set. Addresses come in
 * through the attachView overloads, setAddress and deep-link results, and the field presses open a
 * search activity. Loading runs getTaxiList, then requestClasses after it completes or fails, or
 * straight away when no providers URL exists; the class list ends in the view's updateTabs. A
 * fullscreen ad may run during loading, gated by an A/B test and a CityManager flag. EventBus
 * registration spans attachView to detachView.
 */
package me.bradazo.gui.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.TaxiClass;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.event.ChangeAddressEvent;
import me.bradazo.event.HideEmptyViewEvent;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.DeepLinkProcessor;
import me.bradazo.tools.ad.AdCallback;
import me.bradazo.tools.ad.AdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import timber.log.Timber;

public class RoutePresenter extends BasePresenter<RouteMvpView> implements AdCallback, DeepLinkProcessor.Callback {

    /**
     * Passed to startActivityForResult so the from and to searches can be told apart when the
     * result comes back.
     */
    private final int ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE = 7349;
    private final int ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE = 9437;

    private ArrayList<String> cityProviders;
    private AddressModel pointFrom;
    private AddressModel pointTo;
    private int sourseFrom;
    private int sourseTo;
    private long priceParserId;
    private ArrayList<TaxiClass> taxiClasses;
    /**
     * Read once at construction. A test counts as on whenever the map holds any value for it.
     */
    final Map<ABTest, Integer> abTests;
    AdManager adManager;

    @Inject
    public RoutePresenter(AdManager adManager) {
        super();
        abTests = CityManager.instance.getABTests();
        this.adManager = adManager;
    }

    private void showAddressMenuActivity(int requestCode, AddressModel favoriteAddress, AddressModel addressFrom) {
        if (getMvpView() != null) {
            // The view must be a Fragment, since the result is started from its activity. Without
            // an attached view nothing opens.
            Intent intent = new Intent(getContext(), SearchAddressActivity.class);
            intent.putExtra("favorite_address", Parcels.wrap(favoriteAddress));
            intent.putExtra("address_from", Parcels.wrap(addressFrom));
            ((Fragment) getMvpView()).getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void adClicked(String adId) {
        if (getMvpView() != null) {
            // The fragment's showEmptyView also hides the loader.
            getMvpView().showEmptyView(false);
        }
        logger.adClickedInSearchEvent();
    }

    @Override
    public void adLoaded() {
    }

    public void addressAtIndexChanged(final int index, AddressModel address) {
        // Label rules in order: locality if addressName is empty, otherwise the address line. A
        // favorite line overrides that, and later rules can override again. Example: addressName
        // "Main St 5", line "Springfield", no formatted address, no name gives "Main St 5,
        // Springfield". A null address writes a null label.
        String addressName = null;
        if (getMvpView() != null) {
            if (address != null) {
                if (TextUtils.isEmpty(address.getAddressName())) {
                    addressName = address.getLocalityName();
                } else {
                    addressName = address.getAddressLine();
                }

                if (address.isFavorite()) {
                    addressName = address.getFavoriteAddressLine();
                }

                Timber.tag("RoutPres").e("addressAtIndexChanged()  %s", index);
                Timber.tag("RoutPres").e("addressAtIndexChanged()  " + index + "    " + address.getAddressLine() + "   =?   " + address.getAddressName());
                if (address.getFormatted_address() != null && address.getAddressName() != null) {
                    addressName = address.getAddressName();
                } else {
                    if (address.getAddressLine() != null && address.getAddressName() != null && !address.getAddressLine().equals(address.getAddressName())) {
                        Timber.tag("RoutPres").e("addressAtIndexChanged() 1 %s", index);
                        // A map-picked point has a placeholder line, so only its name is shown.
                        if (address.getAddressLine().equals(getString(R.string.point_on_the_map))) {
                            Timber.tag("RoutPres").e("addressAtIndexChanged() 2 %s", index);
                            addressName = address.getAddressName();
                        } else {
                            Timber.tag("RoutPres").e("addressAtIndexChanged() 3 %s", index);
                            addressName = address.getAddressName() + ", " + address.getAddressLine();
                        }
                    }

                    // A separate name is put in front unless it already equals the label.
                    if (address.getName() != null && !address.getName().equals(addressName)) {
                        addressName = address.getName() + ", " + addressName;
                    }
                }
            }

            // Indexes other than 0 and 1 change no field.
            switch (index) {
                case 0:
                    getMvpView().setFirstAddress(addressName);
                    break;
                case 1:
                    getMvpView().setSecondAddress(addressName);
                    break;
            }
        }

        // Checked after every change, so both sources are logged and a load starts each time a
        // complete route is edited.
        if (isRouteValid()) {
            logger.addressEntered(0, sourseFrom);
            logger.addressEntered(1, sourseTo);
            getMvpView().showLoader(true);

            // The empty view covers the screen while the ad loads. requestClasses clears the flag
            // afterwards, so the ad runs for one route only.
            if (abTests.get(ABTest.ShowFullscreenWithRoute) != null && CityManager.instance.isNeedShowFulscrAdOnRoute()) {
                initAdManager();
                if (adManager != null) {
                    getMvpView().showEmptyView(true);
                    adManager.loadSearchAds();
                }
            }
            // Classes are fetched around the pickup point only.
            getTaxiList(pointFrom);
        }
    }

    /**
     * Unlike the two-address overload, this one does not reset CityManager's caches. A null
     * address leaves pointFrom null and sets no field.
     */
    public void attachView(RouteMvpView view, AddressModel firstAddress, int sourse) {
        super.attachView(view);
        sourseFrom = sourse;
        pointFrom = firstAddress;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (firstAddress != null) {
            setAddress(firstAddress, sourse, 0);
        }
    }

    public void attachView(RouteMvpView view, AddressModel addressFrom, AddressModel addressTo, int sourseFrom, int sourseTo) {
        super.attachView(view);
        // Clears cached prices and the cached CityManager response so a new route does not reuse
        // an old one.
        CityManager.instance.resetPriceCache();
        CityManager.instance.resetYandexResponse();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (addressFrom != null) {
            pointFrom = addressFrom;
            this.sourseFrom = sourseFrom;
            setAddress(addressFrom, sourseFrom, 0);
        }

        // With both addresses given, the load starts at the latest from this second setAddress
        // call, when both ends are set.
        if (addressTo != null) {
            pointTo = addressTo;
            this.sourseTo = sourseTo;
            setAddress(addressTo, sourseTo, 1);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Finds the link's pickup and dropoff; deepLinkProcessFinished sets them as the route's ends.
     */
    public void processDeepLink(Uri deepLink) {
        new DeepLinkProcessor(getContext(), this).processDeepLink(deepLink);
    }

    @Override
    public void deepLinkProcessStarted() {
        if (getMvpView() != null) getMvpView().showLoader(true);
    }

    /**
     * Point 0 becomes "from" and point 1 "to"; a point the link gave no address for stays empty.
     */
    @Override
    public void deepLinkProcessFinished(AddressProvider[] points) {
        // With the view gone, the results are dropped and the loader is left as it is.
        if (getMvpView() == null) return;
        getMvpView().showLoader(false);
        // Point 0 is the pickup and point 1 the dropoff; setAddress ignores any further index. The
        // source is recorded as -1.
        for (int i = 0; i < points.length; i++) {
            if (points[i] == null) continue;
            AddressModel address = new AddressModel(points[i].getLocalityName(getContext()), points[i].getAddressLine(getContext()),
                    null, points[i].getLocation(), false, points[i].getLanguage());
            // The street becomes the address name, which the labelling in addressAtIndexChanged
            // prefers.
            address.setAddressName(address.getStreet());
            setAddress(address, -1, i);
        }
    }

    public void fromFieldPressed() {
        // The current pickup is passed both as the favorite and as the "from" context.
        showAddressMenuActivity(ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE, pointFrom, pointFrom);
    }

    /**
     * The arguments Bundle each RouteTabFragment page receives from the pager adapter.
     */
    public Bundle generateAgruments(String classPath, AddressModel pointFrom, AddressModel pointTo, ArrayList<String> cityProviders) {
        Bundle args = new Bundle();
        args.putString("class_path", classPath);
        args.putStringArrayList("city_providers", cityProviders);
        args.putParcelable("point_from", Parcels.wrap(pointFrom));
        args.putParcelable("point_to", Parcels.wrap(pointTo));
        return args;
    }

    public AddressModel getPointFrom() {
        return pointFrom;
    }

    public AddressModel getPointTo() {
        return pointTo;
    }

    public int getSourseFrom() {
        return sourseFrom;
    }

    public int getSourseTo() {
        return sourseTo;
    }

    public void getTaxiList(final AddressModel from) {
        if (CityManager.instance.getProvidersUrl() == null) {
            logger.logNullUrlEvent("providers_url");
            // Without a URL, cityProviders keeps whatever value it held before.
            requestClasses(from);
            return;
        }

        // from must be non-null and have a location. onNext stores providers and the price parser
        // id, and completion or error both continue to requestClasses, so classes follow whatever
        // the provider request returns.
        connection.requestTaxiList(CityManager.instance.getProvidersUrl(), appSettings.defaultHeaders(), from.getLocation().latitude + "," + from.getLocation().longitude)
                .subscribe(new AppObserver<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        if (getMvpView() == null) return;
                        requestClasses(from);
                    }

                    @Override
                    public void onErrorMessage(String error) {
                        if (getMvpView() == null) return;
                        requestClasses(from);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (getMvpView() == null) return;
                        hideErrorLine();
                        if (response.getResult() != null) {
                            cityProviders = response.getResult().getProviders();
                            priceParserId = response.getResult().getPrice_parser_id();
                        }
                    }
                });
    }

    public long getpriceParserId() {
        return priceParserId;
    }

    public void initAdManager() {
        adManager.initAd(this);
    }

    public boolean isRouteValid() {
        return pointFrom != null && pointTo != null;
    }

    public void onChangeButtonPressed() {
        // The points go in swapped order. The fragment's subscriber empties its pages when this
        // arrives.
        EventBus.getDefault().post(new ChangeAddressEvent(pointTo, pointFrom));
        logger.switchAddress();
    }

    @Override
    public void onDismiss() {
        if (getMvpView() != null) {
            getMvpView().showLoader(false);
            getMvpView().showEmptyView(false);
        }
    }

    @Override
    public void onErrorLoadAd(String s) {
        Timber.tag("RoutPres").e("onErrorLoadAd()  " + s);
        if (getMvpView() != null) {
            getMvpView().showLoader(false);
            getMvpView().showEmptyView(false);
        }
    }

    @Subscribe
    public void onEvent(HideEmptyViewEvent event) {
        getMvpView().showEmptyView(false);
    }

    public void requestClasses(AddressModel point) {
        // Prices are cleared before each class request so pages do not show prices from an earlier
        // route.
        CityManager.instance.resetPriceCache();
        connection.requestClasses(point.getLocation().latitude + "," + point.getLocation().longitude)
                .subscribe(new AppObserver<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() == null) return;
                        // While the ad flow is active (test present and flag set), the loader
                        // stays up for the ad callbacks to clear. In every case the flag is then
                        // cleared.
                        if (abTests.get(ABTest.ShowFullscreenWithRoute) == null || !CityManager.instance.isNeedShowFulscrAdOnRoute())
                            getMvpView().showLoader(false);
                        CityManager.instance.setNeedShowFulscrAdOnRoute(false);
                    }

                    @Override
                    public void onErrorMessage(String error) {
                        if (getMvpView() == null) return;
                        if (abTests.get(ABTest.ShowFullscreenWithRoute) == null || !CityManager.instance.isNeedShowFulscrAdOnRoute())
                            getMvpView().showLoader(false);
                        CityManager.instance.setNeedShowFulscrAdOnRoute(false);
                    }

                    @Override
                    public void onNext(ArrayList<String> classes) {
                        if (getMvpView() == null) return;
                        hideErrorLine();
                        // One TaxiClass per returned name, in server order; that order becomes the
                        // tab order.
                        taxiClasses = new ArrayList<>();
                        for (String className : classes) {
                            taxiClasses.add(new TaxiClass(getContext(), className));
                        }
                        getMvpView().updateTabs(taxiClasses, pointFrom, pointTo, cityProviders, getpriceParserId());
                    }
                });
    }

    public void setAddress(AddressModel address, int sourse, int index) {
        // Only 0 (from) and 1 (to) are stored; any other index is ignored.
        if (index < 0 || index >= 2)
            return;

        if (index == 0) {
            pointFrom = address;
            sourseFrom = sourse;
        } else {
            pointTo = address;
            sourseTo = sourse;
        }

        // The label is computed first because the lines below clear the favorite flag and name it
        // reads. The object cleared is the same one now held as pointFrom or pointTo.
        addressAtIndexChanged(index, address);
        address.setIsFavorite(false);
        address.setName(null);
        address.setTag(null);
        // Removes an older copy before adding this one with a fresh timestamp, so recent addresses
        // are not listed twice.
        cacheUtils.deleteDuplicateLastAddressModel(address);
        address.setCreatedAt(System.currentTimeMillis());
        cacheUtils.addLastAddressModel(address);
    }

    public void toFieldPressed() {
        // Opens the search for the dropoff, passing the current pickup as context.
        showAddressMenuActivity(ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE, pointTo, pointFrom);
    }
}
