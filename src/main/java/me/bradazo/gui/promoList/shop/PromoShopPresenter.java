/*
 * Loads the promo shop list and handles its actions: fetching promos and the balance, buying a
 * promo with bonuses, copying a promo code and requesting a taxi order through the promo's
 * provider. getPromo builds the items list with a balance marker first, then promos that have a
 * code, then promos whose code is null, and hands that list to the view; the button handlers then
 * read it by the row position the view reports. selectedIndex marks the row whose order request is
 * running: onSetupButtonPressed sets it, initOrderParams reads it to add that row's promo code id,
 * and both order observers reset it to -1 when the request ends. A successful purchase reloads the
 * list through getPromo with logging turned on.
 */
package me.bradazo.gui.promoList.shop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;

import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.network.response.PromoItemResponse;
import me.bradazo.tools.CityManager;

public class PromoShopPresenter extends BasePresenter<PromoShopMvpView> {

    /**
     * Null until the first successful load; onResume uses this to choose between fetching and
     * redisplaying.
     */
    private ArrayList<Object> items;

    /**
     * -1 means no row has an order request running.
     */
    private int selectedIndex = -1;
    /**
     * Last balance returned by the server; 0 before the first load.
     */
    private int ballanse = 0;
    /**
     * Source reported in the screen-opened event; stays main unless attachView receives a non-null
     * value.
     */
    private String sourse = "main";

    /**
     * Builds the order request body: the last location as latitude,longitude when known, a flag on
     * Huawei devices, the provider, fixed gift, currency and price flags, the advertising id and,
     * when known, the AppsFlyer id.
     */
    private HashMap<String, Object> initOrderParams(TaxiApp app) {
        Location location = locationCenter.getLastLocation();
        HashMap<String, Object> params = new HashMap<>();

        if (location != null) {
            params.put("location", location.getLatitude() + "," + location.getLongitude());
        }
        if(isHuawei()) {
            params.put("is_huawei", "1");
        }
        params.put("provider", app.getProvider());
        params.put("gifts", "1");
        params.put("currency_code", "RUB");
        params.put("local_price", "1");
        params.put("price", "1");
        params.put("advertising_id", appSettings.getADID());

        // The promo code id is only sent when a row is selected and that row's promo has one; the
        // cast assumes a promo row, and the setup button that sets selectedIndex is only bound on
        // promo rows.
        if (selectedIndex >= 0 && items.get(selectedIndex) != null && ((PromoItem) items.get(selectedIndex)).getPromo_code_id() != null) {
            params.put("promo_code_id", ((PromoItem) items.get(selectedIndex)).getPromo_code_id());
        }

        String appsFlyerUID = logger.getAppsFlyerUID();
        if (appsFlyerUID != null) {
            params.put("app_flyer_id", appsFlyerUID);
        }

        return params;
    }

    private boolean itemsHasGoogle() {
        if ((items != null) && (items.size() > 0)) {
            for (Object item : items) {
                if (item == null) {
                    return true;
                }
            }
        }
        return false;
    }

    public void attachView(PromoShopMvpView mvpView, String sourse) {
        // The base class attaches the view first, so the logging that follows happens with the
        // view in place.
        super.attachView(mvpView);

        if (sourse != null ) {
            this.sourse = sourse;
        }

        // Opening the shop clears the shop-accented flag kept by CityManager.
        CityManager.instance.setShopAccented(false);
        logger.screenPromoShopOpened(this.sourse);
    }

    /**
     * Must be called while a view is attached, because the loader is shown without a null check;
     * the promo id is sent as a string.
     */
    public void buyPromo(String promoId, int price) {
        getMvpView().showLoader(true);
        connection
                .buyPromo(promoId)
                .subscribe(new AppObserver<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                        }
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        if( getMvpView() != null) {
                            showErrorMessage(errorMessage);
                            getMvpView().showLoader(false);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if( getMvpView() != null) {
                            hideErrorLine();
                            // Error codes above 1000 are treated as failures and mapped to a
                            // message string; any other response counts as a successful purchase.
                            if(baseResponse != null && baseResponse.getErrorCode() > 1000) {
                                showErrorMessage(getString(getErrorMessage(baseResponse.getErrorCode())));
                            } else {
                                // ballanse is still the balance from before the purchase, since
                                // only getPromo's response changes it. Example: balance 100 and
                                // price 30 pass 100 and 30 here; a reloaded balance of 70 then
                                // logs both 100 and 70.
                                getPromo(true, ballanse, promoId, price);
                            }
                        }
                    }
                });
    }

    public int getBallanse() {
        return ballanse;
    }

    /**
     * Fetches promos for the city group, sending the last location when known and the installed
     * providers; the old values are only used for the purchase log when sendLog is true.
     */
    public void getPromo(boolean sendLog, int oldBallanse, String oldPromoId, int oldPromoPrice) {
        getMvpView().showLoader(true);
        Location location = locationCenter.getLastLocation();
        String locationString = null;
        if (location != null) {
            locationString = location.getLatitude() + "," + location.getLongitude();
        }
        connection
                .getPromo(appSettings.defaultHeaders(), CityManager.instance.getGroupId(), locationString, installedProviders())
                .subscribe(new AppObserver<PromoItemResponse>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                        }
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                            showToast(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(PromoItemResponse promoItemResponse) {
                        if (getMvpView() != null) {
                            hideErrorLine();
                            if(promoItemResponse != null) {

                                // The balance is kept both here and in CityManager.
                                ballanse = promoItemResponse.getBalance();
                                CityManager.instance.setBalance(ballanse);

                                ArrayList<PromoItem> list = new ArrayList<>();
                                // A new list on every load, so the view gets a new reference each
                                // time.
                                items = new ArrayList<>();

                                ArrayList<PromoItem> googleList = new ArrayList<>(); // will be shown at the end

                                // Marker for the balance row; the adapter treats any non-PromoItem
                                // as that row.
                                items.add("ballanse");

                                // Splits by a null promo code only, so an empty but non-null code
                                // stays in the first group. Example: A with a code, B with null, C
                                // with a code gives marker, A, C, B.
                                for (PromoItem item : promoItemResponse.getPromo_list() ) {
                                    if (item.getPromo_code() == null)
                                        googleList.add(item);
                                    else
                                        list.add(item);
                                }
                                // add promos without code to list end
                                items.addAll(list);
                                items.addAll(googleList);
                                // set items
                                getMvpView().showData(items);

                                // send log event for buy promo
                                if (sendLog) {
                                    // list.size() is the number of promos that have a code.
                                    logger.buyPromoEvent(oldBallanse, ballanse, oldPromoId, list.size(), oldPromoPrice);
                                }
                            }
                        }
                    }
                });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onBuyButtonPressed(int position) {
        // Out-of-range positions are ignored; the cast assumes a promo row, the only kind that has
        // a buy button.
        if( position >= 0  && position < items.size() ) {
            buyPromo(String.valueOf(((PromoItem) items.get(position)).getId()), ((PromoItem) items.get(position)).getPromo_price());
        }
    }

    public void onCopyButtonPressed(int position) {
        if( position >= 0  && position < items.size() ) {
            String toCopyPromo = ((PromoItem) items.get(position)).getPromo_code();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Nothing is copied, toasted or logged when there is no clipboard service or the promo
            // has no code.
            if (clipboard != null && toCopyPromo != null) {
                ClipData clip = ClipData.newPlainText("Promo Code", toCopyPromo);
                clipboard.setPrimaryClip(clip);
                showToast(getString(R.string.code_copied));

                TaxiApp taxiApp = CityManager.instance.getTaxiAppByProviderId(((PromoItem) items.get(position)).getProvider_id());
                 // Logs the known taxi app's provider when there is one, otherwise the promo's
                 // provider name, with shop as the place and the promo id.
                 logger.copyCodeEvent((taxiApp != null) ? taxiApp.getProvider() : ((PromoItem) items.get(position)).getProvider_name(), "shop", ((PromoItem) items.get(position)).getId());
            }
        }
    }

    @Override
    public void onResume() {
        // A loaded list is shown again without a network call; getPromo runs only while nothing
        // has been loaded.
        if (items != null) {
            getMvpView().showData(items);
            getMvpView().updateList();
        } else {
            getPromo(false, ballanse, null, 0);
        }

        super.onResume();
    }

    public void onSetupButtonPressed(int index, TaxiApp taxiApp) {
        // Out-of-range taps are ignored before any state changes.
        if (index < 0 || index >= items.size())
            return;

        // Set before the request and followed by a redraw so the tapped row shows its progress bar
        // right away.
        selectedIndex = index;
        getMvpView().updateList();

        if(taxiApp != null) {
            // This provider has its own endpoint and response type; every other provider uses
            // requesOrder.
            if(taxiApp.getProvider().equals("maxim")) {
                requesOrderMaxim(taxiApp, index);
            } else {
                requesOrder(taxiApp, index);
            }
        }
    }

    public void requesOrder(TaxiApp taxiApp, int currentPosition) {
        // Built while selectedIndex still points at the tapped row, so that row's promo code id
        // goes into the request.
        HashMap<String, Object> orderParams = initOrderParams(taxiApp);
        connection
                .requestOrder(appSettings.defaultHeaders(), orderParams)
                .subscribe(new AppObserver<Order>() {
                    @Override
                    public void onCompleted() {
                        // Reset on both completion and error so the progress bar disappears
                        // however the request ends.
                        selectedIndex = -1;
                        if (getMvpView() != null) {
                            getMvpView().updateList();
                        }
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        selectedIndex = -1;
                        if (getMvpView() != null) {
                            showErrorMessage(errorMessage);
                            getMvpView().updateList();
                        }
                    }

                    @Override
                    public void onNext(Order order) {
                        if (order != null && getMvpView() != null) {
                            hideErrorLine();
                            // currentPosition is the tapped row; the tap is logged only when
                            // openApp returns a value above 1.
                            if (openApp(taxiApp, order) > 1) {
                                logger.tapShopPromo(order.getOrder_id(), ((PromoItem) items.get(currentPosition)).getProvider_name(), ((PromoItem) items.get(currentPosition)).getProvider_id(), order.getPromo_code_id());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as requesOrder, but it calls the separate endpoint and gets an OrderMaxim back.
     */
    public void requesOrderMaxim(TaxiApp taxiApp, int currentPosition) {
        HashMap<String, Object> orderParams = initOrderParams(taxiApp);
        connection
                .requestOrderMaxim(appSettings.defaultHeaders(), orderParams)
                .subscribe(new AppObserver<OrderMaxim>() {
                    @Override
                    public void onCompleted() {
                        // Reset on both completion and error, as in requesOrder, so the row's
                        // progress bar is removed.
                        selectedIndex = -1;
                        if (getMvpView() != null) {
                            getMvpView().updateList();
                        }
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        selectedIndex = -1;
                        if (getMvpView() != null) {
                            showErrorMessage(errorMessage);
                            getMvpView().updateList();
                        }
                    }

                    @Override
                    public void onNext(OrderMaxim order) {
                        if (order != null && getMvpView() != null) {
                            hideErrorLine();
                            if (openApp(taxiApp, order) > 1) {
                                logger.tapShopPromo(order.getOrder_id(), ((PromoItem) items.get(currentPosition)).getProvider_name(), ((PromoItem) items.get(currentPosition)).getProvider_id(), order.getPromo_code_id());
                            }
                        }
                    }
                });
    }
}
