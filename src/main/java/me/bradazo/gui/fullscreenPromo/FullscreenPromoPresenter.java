/*
 * Presents one fullscreen promotion. It picks the promo to show, renders it or sends Google-ads
 * promos to the main screen, and handles the setup, copy and skip buttons. Setup either opens an
 * activity class named by the promo, or asks the server for an order and hands the result to the
 * partner app or a browser. attachView must run first, because every other method reads the promo,
 * taxi app, push flag and no-app flag it stores. canBeClosed links successive onResume calls, so
 * coming back to the screen after leaving it skips it.
 */
package me.bradazo.gui.fullscreenPromo;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PromoModel;
import me.bradazo.Models.PromoModelType;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.tools.CityManager;

import timber.log.Timber;

public class FullscreenPromoPresenter extends BasePresenter<FullscreenPromoMvpView> {

    /**
     * Set by attachView and never null after it, since a missing promo is replaced by a city promo
     * or an empty PromoModel.
     */
    private PromoModel promo;
    private TaxiApp taxiApp;
    /**
     * False until the first onResume ends, so only a later resume, such as returning from a
     * launched app, triggers the skip.
     */
    private boolean canBeClosed;
    private boolean fromPush;
    /**
     * Computed once at attach: true when there is no CityManager or its taxi-app list is null or
     * empty, and it decides where skip navigates.
     */
    private boolean isNoApplication;

    /**
     * Records the start time, stores the arguments and resolves the fallback promo before reading
     * its taxi app, so taxiApp always comes from the final promo.
     */
    public void attachView(FullscreenPromoMvpView fullscreenPromoMvpView,
                           PromoModel promo, boolean fromPush) {
        super.attachView(fullscreenPromoMvpView);
        appSettings.saveLastStartFullScreen(System.currentTimeMillis());
        this.promo = promo;
        this.fromPush = fromPush;

        // Without an explicit promo, fall back to the first one of the current city
        if (promo == null) {
            List<PromoModel> promos = CityManager.instance == null ? null : CityManager.instance.getPromo();
            // A null or empty city list gives a blank PromoModel rather than null, so later calls
            // can dereference promo without checks.
            this.promo = promos != null && promos.size() > 0 ? promos.get(0) : new PromoModel();
        }

        taxiApp = this.promo.getTaxiApp();

        isNoApplication = CityManager.instance == null
                || CityManager.instance.getTaxiApps() == null
                || CityManager.instance.getTaxiApps().size() == 0;

        // Google-ads promos are not logged as shown here, because onResume redirects them instead
        // of displaying them.
        if (!isGoogleAds(this.promo)) {
            logger.promoShown(this.promo.getIntentClassName(),
                    taxiApp == null ? "" : taxiApp.getProvider(),
                    fromPush, this.promo.getNumber(), this.promo.getId(),
                    installedProvidersAsList());
        }
    }

    public boolean isAppInstalled(){

        Timber.tag("FullPres").e("taxiApp  -  %s", taxiApp);

        // False when the promo carries no taxi app.
        return taxiApp != null && taxiApp.isInstalled();
    }

    /**
     * The parameter shadows the field, so the provider branch checks the argument passed in.
     * Optional keys are added only when their source exists, while the fixed keys are always sent.
     */
    private HashMap<String, Object> initOrderParams(TaxiApp taxiApp) {
        String appsFlyerUID = logger.getAppsFlyerUID();

        Location location = locationCenter.getLastLocation();

        HashMap<String, Object> options = new HashMap<>();
        String deviceToken = "";
        if (location != null) {
            // Sent as "latitude,longitude", for example 55.75 and 37.61 become "55.75,37.61".
            options.put("location", location.getLatitude() + "," + location.getLongitude());
        }

        if (taxiApp != null) {
            options.put("provider", taxiApp.getProvider());
        } else {
            options.put("provider", promo.getMeta_provider());
        }

        // Ids of zero or below are left out.
        if ((promo.getId() > 0)) {
            options.put("fullscreen_promo_id", promo.getId());
        }

        if (isHuawei()) {
            options.put("is_huawei", "1");
        }

        options.put("promo", "1");
        options.put("currency_code", "RUB");
        options.put("local_price", "1");
        options.put("price", "1");

        if (deviceToken != null) options.put("idfa", deviceToken);

        if (appsFlyerUID != null) {
            options.put("app_flyer_id", appsFlyerUID);
        }

        // Put unconditionally, so the key is present even when the stored id is null.
        options.put("advertising_id", appSettings.getADID());

        return options;
    }

    /**
     * Has three outcomes. A promo with an intent class name only navigates and returns. Otherwise
     * the code is copied, and an order is requested unless no provider is known. The "maxim"
     * provider uses its own endpoint.
     */
    public void onSetupButtonPressed() {

        if (promo.getIntentClassName() != null) {
            Intent intent = null;
            // Logged with order id 0 and no url, because no order exists on this path.
            logger.installPressed(promo.getIntentClassName(),
                    0, false, false,
                    taxiApp == null ? "" : taxiApp.getProvider(),
                    fromPush,
                    promo.getNumber(),
                    promo.getId(),
                    null);

            if (getActivity() instanceof FullscreenPromoActivity) {

                Timber.tag("FullscrPr").e("<><><><><><><>    onSetupButtonPressed(from fullscr Activity)   " + promo.getIntentClassName() + "    " + fromPush);

                try {
                    // If the class is not found, the intent stays null and only the push branch
                    // below can replace it.
                    intent = new Intent(getContext(), Class.forName(promo.getIntentClassName()));
                } catch (ClassNotFoundException e) {
                    Timber.tag("FullscrPres").e("onSetupPress..  ???   exception 1  -  %s", e.toString());
                    e.printStackTrace();
                }

                // From a push before the main screen exists, LaunchActivity is opened instead and
                // given the target class name. Otherwise MainActivity starts first and the target
                // opens over it.
                if (fromPush && !MyApplication.getInstance().isMainScreenStarted()) {
                    intent = new Intent(getContext(), LaunchActivity.class);

                    Timber.tag("FullscrPres").e("onSetupPress..  ???   launchClassName  -  " + promo.getIntentClassName() + "    " + fromPush);

                    intent.putExtra("lauch_class_name", promo.getIntentClassName());
                    if (fromPush)
                        intent.putExtra("push", true);
                }else{
                    startActivity(new Intent(getContext(), MainActivity.class), ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
                }

                Timber.tag("FullscrPres").e("onSetupPress..  ???   Start Acivity 11111");

                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    Timber.tag("FullscrPres").e("onSetupPress..  ???   Start Acivity 11111" + "   %s", intent);

                    startActivity(intent);
                }

                Timber.tag("FullscrPres").e("onSetupPress..  ???   Start Acivity 22222");

            }else {

                Timber.tag("FullscrPr").e("<><><><><><><>    onSetupButtonPressed(from other Activity)   %s", promo.getIntentClassName());

                // A missing class here starts nothing and only prints the stack trace.
                try {
                    intent = new Intent(getContext(), Class.forName(promo.getIntentClassName()));

                    if (fromPush)
                        intent.putExtra("push", true);

                    startActivity(intent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            return;
        }

        if (!TextUtils.isEmpty(promo.getCode())) {
            onCopyButtonPressed();
        }

        // With neither a taxi app nor a meta provider, there is no provider to put in the order
        // request.
        if (taxiApp == null && promo.getMeta_provider() == null) {
            return;
        }

        // Exact, case-sensitive match on the provider string.
        if (taxiApp != null && taxiApp.getProvider().equals("maxim")) {
            requesOrderMaxim(taxiApp);
            return;
        }

        requesOrder(taxiApp);
    }

    /**
     * Returns silently on a null promo, code or clipboard service. The log names the taxi
     * provider, or the promo name when there is no taxi app.
     */
    public void onCopyButtonPressed() {
        if (promo == null) return;

        String code = promo.getCode();
        if (code == null) return;

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        android.content.ClipData clip = ClipData.newPlainText("Promo Code", code);
        clipboard.setPrimaryClip(clip);

        String appName = taxiApp != null ? taxiApp.getProvider() : promo.getName();
        showToast(getString(R.string.code_copied));
        logger.copyCodeEvent(appName);
    }

    /**
     * Google-ads promos open MainActivity with the ad extras, except under One2Go, and then close.
     * Other promos are rendered. The first resume only arms canBeClosed, and every later resume
     * behaves like the skip button.
     */
    @Override
    public void onResume() {
        if (promo != null) {
            if (isGoogleAds(promo)) {
                Intent intent = new Intent(getContext(), MainActivity.class);

                if (!isOne2Go()) {
                    intent.putExtra("ad_number", promo.getNumber());
                    intent.putExtra("promo_id", promo.getId());
                    intent.putExtra("should_show_ad", true);
                    startActivity(intent);
                }

                closeActivity();
            } else{
                showData();
            }
        }

        Timber.tag("FullscrPres").e("onResume(...................)");
        Timber.tag("FullscrPres").e("onResume(...)   canBeClosed  -  %s", canBeClosed);

        if (canBeClosed) onSkipButtonPressed();
        canBeClosed = true;
    }

    /**
     * Matches by type or by a title equal to "google ads" in any case, so "Google Ads" counts.
     */
    private boolean isGoogleAds(PromoModel promoModel) {
        return promoModel != null
                && (promoModel.getType() == (PromoModelType.GOOGLE_ADS.getValue())
                || (promoModel.getTitle() != null && promoModel.getTitle().toLowerCase().equals("google ads")));
    }

    private void showData(){
        // Banner-type promos get the banner layout, and every other type gets the standard one.
        if (promo.getType() == (PromoModelType.BANNER_PROMO.getValue())) {
            getMvpView().showBannerPromo(promo);
            return;
        }
        getMvpView().showStandardPromo(promo);
    }

    /**
     * Without taxi apps it goes to LaunchActivity, keeping the push flag. Otherwise it starts
     * MainActivity only if that is not already running, and then closes this screen either way.
     */
    public void onSkipButtonPressed() {

        if (isNoApplication) {
            Intent intent = new Intent(getContext(), LaunchActivity.class);
            if  (fromPush)
                intent.putExtra("push", true);
            startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }else{

            Timber.tag("FullscrPr").e("<><><><><><><>    MyApplication.getInstance().isMainScreenStarted()   %s", MyApplication.getInstance().isMainScreenStarted());

             if (!MyApplication.getInstance().isMainScreenStarted())
                startActivity(new Intent(getContext(), MainActivity.class), ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
        }

        closeScreen();
    }

    private void closeScreen(){

        // Inside its own activity the screen finishes; when hosted elsewhere it delegates to the
        // host's back press.
        if (getActivity() instanceof FullscreenPromoActivity){
            closeActivity();
        }else getActivity().onBackPressed();
    }

    /**
     * Shows the loader before the call, and the completion and error callbacks hide it only while
     * a view is still attached.
     */
    public void requesOrder(final TaxiApp taxiApp) {
        getMvpView().showLoader(true);
        HashMap<String, Object> options = initOrderParams(taxiApp);

        connection
                .requestOrder(appSettings.defaultHeaders(), options)
                .subscribe(new AppObserver<Order>() {

                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().showLoader(false);
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                            showErrorMessage(message);
                            getMvpView().showAlert();
                        }
                    }

                    @Override
                    public void onNext(Order order) {
                        if (order == null) return;

                        // Results arriving after the view detached are dropped.
                        if (getMvpView() == null) return;
                        hideErrorLine();
                        // The install source comes from startBrowser for banners or openApp
                        // otherwise, and only values above 1 are logged.
                        int installedFrom = 0;
                        if (promo.getType() == (PromoModelType.BANNER_PROMO.getValue())) {
                            installedFrom = startBrowser(order.getAppstore_link());
                            sendTypeLayunchPartnerApp(order.getOrder_id(), false);
                        } else {
                            installedFrom = openApp(taxiApp, order);
                        }
                        String appName = taxiApp != null ? taxiApp.getProvider() : "";
                        if (installedFrom > 1) {
                            // For example, a standard promo with value 2 logs a deep link with the
                            // deep-link url. A banner never counts as a deep link and always logs
                            // the app-store link.
                            boolean isDeepLink = promo.getType() != (PromoModelType.BANNER_PROMO.getValue())
                                    && installedFrom == 2;
                            String url = installedFrom == 2
                                    ? order.getDeep_link()
                                    : order.getAppstore_link();

                            if (promo.getType() == (PromoModelType.BANNER_PROMO.getValue())) {
                                url = order.getAppstore_link();
                            }

                            logger.installPressed(promo.getIntentClassName(),
                                    order.getOrder_id(), true, isDeepLink, appName, fromPush,
                                    promo.getNumber(),
                                    promo.getId(),
                                    url);
                        }
                    }
                });
    }

    /**
     * Same flow as requesOrder, except the result always goes through openApp and the deep link is
     * converted to text.
     */
    public void requesOrderMaxim(final TaxiApp taxiApp) {
        getMvpView().showLoader(true);
        HashMap<String, Object> options = initOrderParams(taxiApp);

        connection
                .requestOrderMaxim(appSettings.defaultHeaders(), options)
                .subscribe(new AppObserver<OrderMaxim>() {

                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().showLoader(false);
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        if (getMvpView() != null) {
                            getMvpView().showLoader(false);
                            showErrorMessage(message);
                            getMvpView().showAlert();

                        }
                    }

                    @Override
                    public void onNext(OrderMaxim order) {
                        if (order == null) return;

                        if (getMvpView() == null) return;
                        hideErrorLine();
                        int installedFrom = openApp(taxiApp, order);

                        if (installedFrom > 1) {
                            // Value 2 logs the deep link, and any value above 2 logs the app-store
                            // link.
                            boolean isDeepLink = installedFrom == 2;
                            String url = installedFrom == 2
                                    ? order.getDeep_link().toString()
                                    : order.getAppstore_link();

                            String appName = taxiApp != null ? taxiApp.getProvider() : "";
                            logger.installPressed(promo.getIntentClassName(),
                                    order.getOrder_id(), true, isDeepLink, appName, fromPush,
                                    promo.getNumber(),
                                    promo.getId(),
                                    url);

                        }
                    }
                });
    }
}
