/*
 * Drives a city-to-city transfer screen: city fields get debounced autocomplete suggestions, and
 * once both ends are chosen and confirmed, the presenter gets a session token and asks each
 * transfer provider for a price. Typing goes through onInputTextChanged to a background polling
 * thread that calls requestCities after input pauses. Choosing a city goes through onCitySelected,
 * which caches it and may start refreshToken, whose success calls requestPrices. Replies in one
 * price batch share requestTimeId and countRequests, so replies from an older batch are dropped
 * and the loader hides when the last pending reply arrives. Tapping a priced row sends an order
 * and then dials or opens the provider, and further taps are ignored until that order call
 * finishes.
 */
package me.bradazo.gui.transfer;

import android.util.Log;
import android.widget.AutoCompleteTextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import me.bradazo.Models.CityModel;
import me.bradazo.Models.Currency;
import me.bradazo.Models.Money;
import me.bradazo.Models.Order;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.db.CacheUtils;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.network.response.PriceResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ExtensionKt;
import me.bradazo.tools.HttpHelper;
import me.bradazo.tools.Utility;

import okhttp3.HttpUrl;

/**
 * The same instance is the Runnable for the debounce thread and the pull-to-refresh listener, so
 * run() and onRefresh() share the fields below with the UI callbacks.
 */
public class TransferPresenter extends BasePresenter<TransferMvpView> implements SwipeRefreshLayout.OnRefreshListener, Runnable {
    /**
     * Price requests started in the current batch and not yet answered; requestPrice raises it and
     * handlingResponse lowers it.
     */
    private long countRequests;
    /**
     * Batch tag set from the clock in requestPrices; each request carries it, and replies with
     * another value are ignored.
     */
    private long requestTimeId;
    private CacheUtils cacheUtils;
    private String sessionToken;
    private CityModel from, to;
    private String fromSearchString, toSearchString;
    private ArrayList<PriceAnswerItem> commonItems;
    private String searchText = "";
    private String lastSearchText = " ";
    /**
     * Row whose order is in flight; -1 means none, and onItemTaxiClick accepts a tap only in that
     * state.
     */
    private int selectedIndex = -1;
    /**
     * Volatile because the UI thread reads it in onInputTextChanged while the worker thread clears
     * it in run().
     */
    volatile boolean running = false;
    private long lastUpdateRequestTime = 0;
    /**
     * Quiet period in milliseconds; with the 100 ms sleep in run(), the city request fires between
     * about 600 and 700 ms after the last keystroke.
     */
    private static final int TIMER_TIME = 600;
    private AutoCompleteTextView et;
    private TaxiApp selectedTaxiApp;
    /**
     * Whether each field holds a confirmed choice; prices are fetched only when both are true, and
     * setting either to false shows the recent-cities list.
     */
    private boolean fromSelected, toSelected;

    public TransferPresenter() {
        this.countRequests = 0L;
        this.requestTimeId = 0L;
    }

    @Override
    public void attachView(TransferMvpView mvpView) {
        super.attachView(mvpView);
        MyApplication.getInstance().getLogger().transferScreenOpened();
        MyApplication.getInstance().getAppSettings().saveHideTransferInfoStatus(3);
        cacheUtils = new CacheUtils(getContext());
        // Starts with only the "to" side marked confirmed; a preset transfer city below confirms
        // "from" as well.
        toSelected = true;
        fromSelected = false;
        if (CityManager.instance.getTransferCity() != null) {
            setFromSelected(true);
            setFromSearchString(CityManager.instance.getTransferCity().getValue());
            // Reuses the normal selection path, so the city is cached and written into the field;
            // refreshToken runs from here only if `to` is already set.
            onCitySelected(CityManager.instance.getTransferCity(), getMvpView().getEtFrom());
        }
    }

    public void requestPrices() {
        commonItems = new ArrayList<>();
        // A new tag makes any replies still arriving from a previous batch fail the id check in
        // handlingResponse.
        requestTimeId = System.currentTimeMillis();
        countRequests = 0L;
        if (getMvpView() != null) {
            getMvpView().showData(commonItems);
            getMvpView().showLoader(true);
        }
        // The empty list given to showData above is replaced here, and later replies fill this
        // fresh list, which showData receives on each accepted reply.
        commonItems = new ArrayList<>();
        for (TaxiApp item : CityManager.instance.getTransferProviders()) {
            Log.d("RoutTabPres", "Taxi providers:   " + item.getName() + "  " + item.getProvider());
            // Each provider whose price URL can be built adds one to countRequests.
            requestPrice(item);
        }
        // No request was started (no providers, or no URL could be built), so no reply will ever
        // hide the loader; hide it here.
        if (countRequests == 0 && getMvpView() != null) {
            getMvpView().showLoader(false);
        }
    }

    private void requestPrice(TaxiApp item) {
        if (requestPrice(requestTimeId, item, from, to)) {
            countRequests++;
        }
    }

    /**
     * Synchronized so that replies arriving together cannot interleave the list add, the sort and
     * the counter decrement.
     */
    public synchronized void handlingResponse(long id, PriceAnswerItem item) {
        if (id == requestTimeId && getMvpView() != null) {
            // Failed or empty replies arrive with a null price; they are not shown, but they still
            // count as answered below.
            if (item.getTaxiApp() != null && item.getPrice() != null && item.getPrice().getPrice() >= 0) {
                if (commonItems.size() == 0)
                    MyApplication.getInstance().getLogger().firstPriceTransferItem();
                commonItems.add(item);
                Collections.sort(commonItems, new Comparator<PriceAnswerItem>() {
                    @Override
                    public int compare(PriceAnswerItem lhs, PriceAnswerItem rhs) {
                        // Ascending by price in hundredths, truncated to int: 10.00 vs 12.50 gives
                        // 1000 - 1250 = -250, so 10.00 comes first; 10.004 vs 10.00 gives 0.4,
                        // which truncates to 0 and counts as equal.
                        return (int) ((lhs.getPrice().getMoney().getValue() * 100) - (rhs.getPrice().getMoney().getValue() * 100));
                    }
                });
                getMvpView().showData(commonItems);
            }
            countRequests--;
            Log.d("RouteTabPres", "handlingResp - " + countRequests);
            // Uses <= rather than == so the loader also hides if the counter has already passed
            // zero.
            if (countRequests <= 0 && getMvpView() != null) {
                getMvpView().showLoader(false);
                MyApplication.getInstance().getLogger().lastPriceTransferItem(commonItems.size());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes only when no batch is pending and both cities are set and confirmed; otherwise
        // it just stops the refresh spinner.
        if (countRequests == 0 && from != null && to != null && fromSelected && toSelected) {
            refreshToken();
        } else {
            getMvpView().showLoader(false);
        }
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                // Each keystroke moves lastUpdateRequestTime forward, so continued typing keeps
                // postponing this branch.
                if (System.currentTimeMillis() - lastUpdateRequestTime >= TIMER_TIME) {
                    // Whitespace-only input starts the thread but trims to empty here, so the
                    // thread ends without a request.
                    if (searchText.trim().length() >= 1) {
                        requestCities(et, searchText.toString().trim());
                    }
                    // One request per thread; the next keystroke starts a new thread through
                    // onInputTextChanged.
                    running = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Skips the sleep, so the time check runs again at once.
                continue;
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    public void requestCities(final AutoCompleteTextView et, final String text) {
        connection.requestCities(CityManager.instance.getTransferCitiesUrl(), text).subscribe(new AppObserver<ArrayList<CityModel>>() {

            @Override
            public void onNext(ArrayList<CityModel> list) {
                if (getMvpView() != null) {
                    hideErrorLine();
                    if (list != null) {
                        // A single hit matching, case-insensitively, the city already chosen for
                        // this field means the text is just that choice, so no dropdown is shown.
                        if (list.size() == 1 && getSelectedCityByEt(et) != null && list.get(0).getValue().toLowerCase().equals(getSelectedCityByEt(et).getValue().toLowerCase())) {
                            //ничего не делаем
                        } else {
                            // Also accepts results for a prefix of the current text: results for
                            // "Mos" are shown while searchText is "Mosc", but not after it changes
                            // to "Par".
                            if (searchText.indexOf(text) >= 0) {//если результаты пришли по актуальному тексту
                                if (list.size() > 0) {
                                    getMvpView().showCitiesList(list, et);
                                } else {
                                    // An empty result is shown as a list holding one null entry,
                                    // so the view gets a one-row list rather than an empty one.
                                    list.add(null);
                                    getMvpView().showCitiesList(list, et);
                                }
                            }
                        }
                        // Updated for every non-null result, including ones skipped above.
                        lastSearchText = text;
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onErrorMessage(String error) {
            }
        });
    }

    /**
     * Maps a field to its chosen city by view id; any other field yields null.
     */
    private CityModel getSelectedCityByEt(AutoCompleteTextView etFrom) {
        if (etFrom.getId() == R.id.route_fromField) {
            return from;
        } else if (etFrom.getId() == R.id.route_toField) {
            return to;
        }
        return null;
    }

    public void refreshToken() {
        // Exchanges the saved refresh token for a session token; requestPrice sends that token
        // with every price request.
        connection.refreshToken(MyApplication.getInstance().getAppSettings().getRefreshToken(), CityManager.instance.getAuthUrl(), HttpHelper.defaultHeaders()).subscribe(new AppObserver<BaseResponse>() {

            @Override
            public void onNext(BaseResponse t) {
                if (getMvpView() != null) {
                    hideErrorLine();
                    if (t != null && t.getResult() != null) {
                        sessionToken = t.getResult().getToken();
                        requestPrices();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onErrorMessage(String error) {
                if (getMvpView() != null) {
                    // A "401" error leads to login(), which saves a new refresh token and calls
                    // this method again.
                    if ("401".equals(error)) {
                        login();
                    } else if (error != null && error.length() > 0) {
                        getMvpView().showToast(error);
                    }
                }
            }
        });
    }

    public void login() {
        connection.requestLogin(CityManager.instance.getRefreshTokenUrl(), HttpHelper.defaultHeaders()).subscribe(new AppObserver<BaseResponse>() {

            @Override
            public void onNext(BaseResponse t) {
                if (getMvpView() != null) {
                    hideErrorLine();
                }
                if (getContext() != null) {
                    // Retries refreshToken only while a context exists, so a detached screen does
                    // not start a new price batch.
                    MyApplication.getInstance().getAppSettings().saveRefreshToken(t.getResult().getRefreshToken());
                    refreshToken();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onErrorMessage(String error) {
                if (getMvpView() != null) {
                    getMvpView().showLoader(false);
                    if (error != null && error.length() > 0) {
                        getMvpView().showToast(error);
                    }
                }
            }
        });
    }

    /**
     * Returns false without any network call when the provider's price URL cannot be built; both
     * cities must be non-null because generateUrl reads their ids.
     */
    public boolean requestPrice(final long id, final TaxiApp taxiApp, CityModel aFrom, CityModel aTo) {
        HttpUrl builder = generateUrl(taxiApp, aFrom, aTo);
        if (builder == null) {
            return false;
        }
        connection.requestPrice(sessionToken, builder).subscribe(new AppObserver<PriceResponse>() {

            @Override
            public void onErrorMessage(String error) {
                // Errors are reported as a null-price item so the batch counter still reaches
                // zero.
                handlingResponse(id, new PriceAnswerItem(null, taxiApp));
            }

            @Override
            public void onNext(PriceResponse t) {
                if (getMvpView() != null) {
                    hideErrorLine();
                }
                // Missing or non-positive prices are treated like a failure; a positive price gets
                // a Money built from the amount, the parsed currency and the approximate flag
                // before being passed on.
                if (t.getResult() != null && !(t.getResult().getPrice() <= 0)) {
                    t.getResult().setMoney(new Money(t.getResult().getPrice(), Currency.parseString(t.getResult().getCurrency()), t.getResult().isApproximately()));
                    handlingResponse(id, new PriceAnswerItem(t.getResult(), taxiApp));
                } else {
                    handlingResponse(id, new PriceAnswerItem(null, taxiApp));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
        // True whenever a request was sent, which tells requestPrices to count it.
        return true;
    }

    public boolean requestOrder(final TaxiApp taxiApp, HashMap<String, Object> data, final boolean needCall, final int price) {
        connection.requestOrder(HttpHelper.defaultHeaders(), data).subscribe(new AppObserver<Order>() {

            @Override
            public void onCompleted() {
                // Both completion and error clear the selection, so the next tap on a row is
                // accepted again.
                selectedIndex = -1;
                selectedTaxiApp = null;
                if (getMvpView() != null)
                    getMvpView().updateList(selectedIndex);
            }

            @Override
            public void onErrorMessage(String error) {
                selectedIndex = -1;
                selectedTaxiApp = null;
                if (getMvpView() != null)
                    getMvpView().updateList(selectedIndex);
            }

            @Override
            public void onNext(Order t) {
                if (getMvpView() != null) {
                    hideErrorLine();
                }
                if (getMvpView() != null && t != null) {
                    // needCall comes from the price's isPhone flag; the deep link is then dialled,
                    // after a promo dialog if the order carries a promo.
                    if (needCall) {
                        if (t.getPromo() != null) {
                            getMvpView().showPreCallDialog(t.getPromo(), t.getDeep_link());
                        } else {
                            call(t.getDeep_link());
                        }
                    } else {
                        // The link opening is logged only when openApp returns more than 1 and
                        // both cities are set.
                        if (from != null && to != null && openApp(taxiApp, t) > 1)
                            MyApplication.getInstance().getLogger().taxiLinkOpenedTransfer(taxiApp, t.getOrder_id(), from.getValue(), to.getValue(), String.valueOf(price));
                    }
                }
            }
        });
        // Always true; the outcome arrives later through the observer.
        return true;
    }

    public String getLastSearchText() {
        return lastSearchText;
    }

    public void call(String phone) {
        ExtensionKt.openTelDeeplink(getContext(), phone);
    }


    /**
     * Builds the recent-cities list shown while a field is unconfirmed: cached cities, newest
     * first by the time stamped in onCitySelected, under a header row built from R.string.last.
     */
    private void updateCommonCities() {
        ArrayList<CityModel> list = cacheUtils.getCityModels();

        if (list.size() > 1) {
            Collections.sort(list, new Comparator<CityModel>() {
                @Override
                public int compare(CityModel lhs, CityModel rhs) {
                    // Reversed arguments give descending order, e.g. stamps 200 and 100 put the
                    // 200 city first.
                    return Long.compare(rhs.getCreateAt(), lhs.getCreateAt());
                }
            });
        }

        list.add(0, new CityModel(getString(R.string.last)));
        getMvpView().showCommonCity(list);
    }

    public boolean isFromSelected() {
        return fromSelected;
    }

    public boolean isToSelected() {
        return toSelected;
    }

    public String getFromSearchString() {
        return fromSearchString;
    }

    public void setFromSearchString(String fromSearchString) {
        this.fromSearchString = fromSearchString;
    }

    public String getToSearchString() {
        return toSearchString;
    }

    public void setToSearchString(String toSearchString) {
        this.toSearchString = toSearchString;
    }

    /**
     * Returns null when the provider's price path is not a valid URL, so that provider is skipped.
     */
    private HttpUrl generateUrl(TaxiApp services, CityModel aFrom, CityModel aTo) {
        URL url = null;
        try {
            url = new URL(services.getPricePath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        // Only the scheme, host and path are taken from the price path; its port and query string
        // are not carried over.
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(url.getProtocol())
                .host(url.getHost())
                .encodedPath(url.getPath())
                .addQueryParameter("from", String.valueOf(aFrom.getId()))
                .addQueryParameter("to", String.valueOf(aTo.getId()))
                .addQueryParameter("installed", Utility.isPackageInstalled(services.getPackageName()) ? "1" : "0");
        return builder.build();
    }

    /**
     * Needs an item with a non-null price, which holds for shown rows since handlingResponse drops
     * null prices; optional ids and city fields are added only when present.
     */
    private HashMap<String, Object> generateOrderParams(TaxiApp taxiApp, PriceAnswerItem priceAnswerItem) {
        String amplitudeUserID = MyApplication.getInstance().getLogger().getAmplitudeInstance().getUserId();
        String appsflyerUserID = MyApplication.getInstance().getLogger().getAppsFlyerInstance().getAppsFlyerUID(getContext());
        String amplitudeDeviceId = MyApplication.getInstance().getLogger().getAmplitudeInstance().getDeviceId();
        HashMap<String, Object> map = new HashMap<>();

        map.put("transfer", true);

        if (amplitudeUserID != null)
            map.put("amplitude_id", amplitudeUserID);
        if (appsflyerUserID != null)
            map.put("app_flyer_id", appsflyerUserID);
        if (amplitudeDeviceId != null)
            map.put("idfa", amplitudeDeviceId);
        if (priceAnswerItem.getPrice().getId_calculation() != null) {
            map.put("id_calculation", priceAnswerItem.getPrice().getId_calculation());
        }

        if (from != null) {
            map.put("from_address", from.getValue());
            map.put("from", from.getId());
        }
        if (to != null) {
            map.put("to_address", to.getValue());
            map.put("to", to.getId());
        }

        map.put("advertising_id", MyApplication.getInstance().getAppSettings().getADID());
        // The integer value of the quoted price, the same number passed to requestOrder for
        // logging.
        map.put("price", priceAnswerItem.getPrice().getMoney().getIntValue());
        map.put("provider", taxiApp.getProvider());
        return map;
    }

    public void onInputTextChanged(AutoCompleteTextView etFrom, CharSequence s) {
        // The stored text is trimmed but the length test uses the raw input, so typing only spaces
        // still starts the thread.
        searchText = s.toString().trim();
        if (s.length() >= 1) {
            et = etFrom;
            lastUpdateRequestTime = System.currentTimeMillis();
            if (!running) {
                // Set before the thread starts so a second keystroke in quick succession does not
                // start a second worker.
                running = true;
                new Thread(this).start();
            }
        }
    }

    public void onCitySelected(CityModel city, AutoCompleteTextView etFrom) {
        if (getMvpView() != null) {
            // Any field whose id differs from the "from" field's id is treated as the "to" field.
            if (etFrom.getId() == getMvpView().getRoutFromId()) {//выбрали город для поля «откуда»
                from = city;
                if (city != null && to == null)
                    getMvpView().setFocueTo();
            } else {//выбрали город для поля «куда»
                to = city;
                if (city != null && from == null) {
                    getMvpView().setFocueTo();
                }
            }
            //добавляем в базу выбранный город
            if (city != null) {
                // The timestamp orders this city among recent cities in updateCommonCities.
                city.setCreateAt(System.currentTimeMillis());
                cacheUtils.addCitiModel(city);
                getMvpView().setAddress(etFrom, city.getValue());
            }

            // Prices load only after both ends are set and both fields confirmed; a null city
            // clears its end and blocks this.
            if (from != null && to != null && fromSelected && toSelected) {
                refreshToken();
            }
        }
    }

    public void setFromSelected(boolean selected) {
        Log.e("TransfPres", "!!!  setFromSelected  " + selected);
        this.fromSelected = selected;
        // Unconfirming a field shows the recent-cities list for picking.
        if (!selected)
            updateCommonCities();
    }

    public void setToSelected(boolean selected) {
        Log.e("TransfPres", "!!!  setToSelected  " + selected);
        this.toSelected = selected;
        if (!selected)
            updateCommonCities();
    }

    @Override
    public void onItemTaxiClick(int newIndex, PriceAnswerItem answerItem) {
        // Taps are ignored while an earlier order is pending; requestOrder resets selectedIndex
        // when it finishes.
        if (selectedIndex < 0) {
            selectedIndex = newIndex;
            selectedTaxiApp = answerItem.getTaxiApp();
            getMvpView().updateList(selectedIndex);
            HashMap<String, Object> params = generateOrderParams(selectedTaxiApp, answerItem);
            // The price's isPhone flag decides between dialling and opening the provider's app
            // once the order returns.
            requestOrder(selectedTaxiApp, params, answerItem.getPrice().isPhone(), answerItem.getPrice().getMoney().getIntValue());
        }
    }
}
