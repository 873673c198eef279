/*
 * Runs the startup sequence behind the launch screen and then opens the next activity. attachView
 * makes sure an ad identifier is stored, and initApplication then asks for location permission. A
 * location, or a server city lookup when none is known, feeds getProps. Props success starts
 * either the onboarding-providers request or the fullscreen-promo request, and responses set slots
 * of the shared conditions array. tryLoad navigates only once all three slots are true, then
 * clears them and closes the activity, while calls to start are coalesced through one Handler
 * runnable guarded by lastLocationEnabled and lastLocation.
 */
package me.bradazo.gui.launch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.core.LocationCallbacks;
import me.bradazo.core.LocationCenterJavaWrapper;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.gui.activity.OnboardingActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.network.response.MaximCity;
import me.bradazo.network.response.PropsResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ExtensionKt;
import me.bradazo.tools.RemoteConfig;
import me.bradazo.tools.Utility;

import timber.log.Timber;

public class LaunchPresenter extends BasePresenter<LaunchMvpView>  implements LocationCallbacks
{
    /**
     * Slots in conditions. The props slot is set only by a props response. The onboarding and
     * promo slots are also set on request errors or when their step is skipped.
     */
    private static final int PROPS_LOADING_INDEX = 0;
    private static final int ONBOARDING_LOADING_INDEX = 1;
    private static final int PROMO_LOADING_INDEX = 2;

    /**
     * Request code passed to requestPermissions. It shares the value 2 with PROMO_LOADING_INDEX,
     * but the two are unrelated.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_FINE = 2;

    /**
     * Reset to all false once navigation starts, so a late callback setting one slot cannot
     * trigger a second launch.
     */
    private final boolean[] conditions = new boolean[]{false, false, false};

    /**
     * Last arguments that scheduled startRunnable. They are null until the first start call, which
     * makes that first call always schedule.
     */
    private Boolean lastLocationEnabled = null;
    private Location lastLocation = null;

    private String launchClassName;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the presenter.
     */
    private Handler handler = new Handler();

    /**
     * Built on the first start call and reused afterwards. Reposting it replaces the pending run.
     */
    private Runnable startRunnable;


    private void fetchLocationAndNext()
    {
        // A known location starts at once. Without one, start waits 1500 ms, giving
        // onLocationUpdated that long to deliver a location, which reschedules the run at 0 ms.
        LocationCenterJavaWrapper.Companion.getLastKnownLocation(locationCenter, location -> {
            if (location != null) {
                start(true, location, 0);
            } else {
                start(true, null, 1500);
            }
            locationCenter.subscribe(LaunchPresenter.this);
        });
    }


    // region LifeCycle

    public void attachView(LaunchMvpView mvpView, String launchClassName, boolean fromPush)
    {
        super.attachView(mvpView);

        this.launchClassName = launchClassName;

        logger.startAppLogEvent(fromPush, appSettings.fcmDeviceToken());

        // An empty stored ADID makes AsyncTaskADID store one first. Its onPostExecute then calls
        // initApplication, so initialization runs once in either branch.
        if (appSettings.getADID().isEmpty()) {
            new AsyncTaskADID().execute();
        } else {
            initApplication();
        }

        // The "churn" remote-config flag is read here at attach time, before getProps triggers
        // fetchConfig.
        boolean hiddenAnimations = RemoteConfig.Companion.getInstance().getBoolean("churn");
        logger.setAmlitudePropertyBigdataBlackout(hiddenAnimations);
    }

    public void onResume() {}

    private void initApplication() {
        // The first-launch flag and group id are set only when a context exists, while
        // checkPermissions runs either way.
        if (getContext() != null) {
            if (!appSettings.didAppInstalled()) {
                CityManager.instance.setFirstLaunch(true);
            } else {
                CityManager.instance.setFirstLaunch(false);
            }
            CityManager.instance.setGroupId(appSettings.groupId());
        }

        checkPermissions();
    }

    /**
     * Produces the ad identifier in doInBackground. onPostExecute runs on the main thread, saves
     * the identifier and continues with initApplication.
     */
    private class AsyncTaskADID extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return "biden-kaput";
        }

        @Override
        protected void onPostExecute(String adid) {

            Timber.tag("ADID").d("%s", adid);

            // A null result falls back to a random UUID, which is saved and reported through the
            // logger.
            if (adid != null)
            {
                appSettings.saveADID(adid);

                try {
                    Thread.sleep(100);
                } catch (Exception e) {}
            }
            else
            {
                adid = UUID.randomUUID().toString();
                appSettings.saveADID(adid);

                logger.sendGenerateADIDByUUID();
            }


            initApplication();
        }
    }

    //endregion


    // region Location

    public void checkPermissions() {
        // Without an activity nothing happens, and no location or props request is made.
        if (getActivity() == null) {
            return;
        }

        // Either fine or coarse permission is enough. Only when both are missing are both
        // requested, and the flow resumes in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSIONS_REQUEST_FINE);

            return;
        }

        fetchLocationAndNext();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code and grant arrays are ignored. The current permission state is re-read,
        // so a grant of either permission counts as success.
        boolean success = (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        logger.allowLocation(success);

        if (success) {
            fetchLocationAndNext();
        } else {
            // On denial, start runs with location disabled, so the runnable skips the last known
            // location and asks the server for the city.
            start(false, null, 0);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Each update goes through start, which reschedules only for the first non-null location.
        start(true, location, 0);
    }

    @Override
    public void onError() {
        // A location error continues without a location and without delay.
        start(false, null, 0);
    }

    /**
     * Schedules the single startRunnable. The runnable is built on the first call only, so it
     * keeps that call's location and locationEnabled; later calls only change when it runs.
     * Example: start(true, null, 1500) schedules the run at 1500 ms. A following start(true, loc,
     * 0) passes the check because lastLocation is null, so it removes the pending run and reposts
     * it at 0 ms. The run then reads locationCenter.getLastLocation(), because the captured
     * location is null.
     */
    private void start(boolean locationEnabled, Location location, long timeToWait) {
        if (startRunnable == null) {
            startRunnable = () -> {
                // Stops if the fragment was detached before the delay ended.
                if (getContext() == null) {
                    return;
                }
                // Unsubscribing here ends location updates once the launch has moved on.
                locationCenter.unsubscribe(LaunchPresenter.this);

                Location userLocation = location;

                if (userLocation == null && locationEnabled) {
                    userLocation = locationCenter.getLastLocation();
                }

                if (userLocation == null) {
                    // With no location, the server resolves the city. Its location is used when
                    // present, otherwise the cached last address is converted, and a failed lookup
                    // still calls getProps with null.
                    connection.requestMaximCity(new HashMap<>()).subscribe(new AppObserver<MaximCity>() {
                        @Override
                        public void onError(Throwable throwable) {
                            if (getContext() != null) {
                                getProps(null);
                            }
                        }

                        @Override
                        public void onNext(MaximCity response) {
                            CityManager.instance.setMaximCity(response);
                            Location resLocation = null;
                            if (response != null && response.getLocation() != null) {
                                resLocation = response.getLocation();
                            } else {
                                resLocation = ExtensionKt.getLocation(cacheUtils.getLastAddress());
                            }
                            if (getContext() != null) {
                                getProps(resLocation);
                            }
                        }
                    });
                } else {
                    getProps(userLocation);
                }
            };
        }

        // Reschedules only when locationEnabled differs from the last scheduled value, or when the
        // first non-null location arrives. The first call always qualifies, because
        // lastLocationEnabled starts null and Boolean.equals(null) is false.
        if (!Boolean.valueOf(locationEnabled).equals(lastLocationEnabled) || (lastLocation == null && location != null)) {
            lastLocationEnabled = locationEnabled;
            lastLocation = location;
            handler.removeCallbacks(startRunnable);
            handler.postDelayed(startRunnable, timeToWait);
        }
    }


    // endregion



    // region Requests

    public void getProps(Location location) {
        String language = Utility.getCurrentLocale(getContext()).toString();
        int group = appSettings.groupId();

        // The location is sent as "lat,lng" and the locale is trimmed to its first two characters,
        // for example en_US becomes en. The group id is sent only when above zero, otherwise null.
        connection.requestProps(appSettings.defaultHeaders(), location == null ? null : location.getLatitude() + "," + location.getLongitude(),
                language.length() > 2 ? language.substring(0, 2) : language,
                group > 0 ? group : null,
                installedProviders()).subscribe(new AppObserver<PropsResponse>() {
            @Override
            public void onCompleted()
            {
                logger.initUserPropertyFirebase();

                // Remote config is fetched and the saving sum requested only after props complete.
                RemoteConfig.Companion.getInstance().fetchConfig();

                getSavingSumm();
            }

            @Override
            public void onErrorMessage(String message) {
                // A props error shows the alert and sets no condition, so tryLoad never navigates
                // from this attempt.
                if (getContext() != null) {
                    logger.somethinkWrong("LaunchActivity; fetchProps; onResponse");
                    getMvpView().showAlert();
                }
            }

            @Override
            public void onNext(PropsResponse result) {
                if (getContext() != null) {
                    hideErrorLine();

                    // The props slot is set before the success check. On failure the alert is
                    // shown and the other two slots stay false.
                    conditions[PROPS_LOADING_INDEX] = true;

                    boolean success = CityManager.instance.updateProperties(appSettings, result);

                    if (success) {
                        CityManager.instance.updateProvidersFilter(getContext());

                        // Experiments from the server replace the group id, which is then
                        // persisted and logged.
                        if (result.getExperiments() != null) {
                            CityManager.instance.updateGroup(result.getExperiments());
                            int groupId = CityManager.instance.getGroupId();

                            appSettings.setGroupId(groupId);
                            logger.groupId(groupId);
                        }

                        getAdSettings();


                        if (result.getPaid_promo() != null) {
                            // The shop is accented when the paid-promo balance reaches the
                            // cheapest promo price; for example, balance 50 with cheapest 50
                            // qualifies.
                            if (result.getPaid_promo().getBalance() >= result.getPaid_promo().getCheapest_promo()) {
                                CityManager.instance.setShopAccented(true);
                            }

                            CityManager.instance.setCheapest_promo(result.getPaid_promo().getCheapest_promo());
                            CityManager.instance.setBalance(result.getPaid_promo().getBalance());
                            CityManager.instance.setFirst_launch_balance(result.getPaid_promo().getFirst_launch_balance());
                        }

                        // если задан экран для открытия, завершаем загрузку без онбординга и промо.
                        if (launchClassName != null) {
                            conditions[ONBOARDING_LOADING_INDEX] = true;
                            conditions[PROMO_LOADING_INDEX] = true;
                            tryLoad();
                        } else {
                            Timber.tag("LauchPres").e("onNext()  after settings..  didAppsInstalingScreenShown() - %s", appSettings.didAppsInstalingScreenShown());
                            // Exactly one of the two requests runs, with the other slot pre-set.
                            // Once the apps-installing screen was shown, only the promo is
                            // fetched; otherwise only onboarding providers are fetched. The group
                            // id comes from the response experiments when present, else from
                            // CityManager.
                            if (appSettings.didAppsInstalingScreenShown()) {
                                conditions[ONBOARDING_LOADING_INDEX] = true;
                                getFullscreenPromo(result.getExperiments() != null ? result.getExperiments().getGroupId() : CityManager.instance.getGroupId());

                            } else {
                                conditions[PROMO_LOADING_INDEX] = true;
                                getOnboardingProviders(result.getExperiments() != null ? result.getExperiments().getGroupId() : CityManager.instance.getGroupId());
                            }

                        }

                        // Login and provider logging run after the branch, whichever request is
                        // still pending.
                        login();
                        logger.installedProviders(CityManager.instance.getTaxiApps());

                    } else {
                        logger.somethinkWrong("LaunchActivity; fetchProps; onResponse");
                        getMvpView().showAlert();
                    }
                }
            }
        });
    }



    public void getOnboardingProviders(int groupId) {
        Location userLocation = locationCenter.getLastLocation();
        // The last known location is read at call time. The flag sent is 0 once the
        // apps-installing screen was shown and 1 before that.
        connection.requestProviders(appSettings.defaultHeaders(), null, userLocation == null ? null : userLocation.getLatitude() + "," + userLocation.getLongitude(), appSettings.didAppsInstalingScreenShown() ? 0 : 1, groupId, installedProviders())
                .subscribe(new AppObserver<ArrayList<OnboardingApp>>() {
            @Override
            public void onCompleted() {
                // Marks the screen as shown on completion, so the next launch takes the promo
                // branch in getProps.
                appSettings.setAppsInstallingScreenShown();
            }

            @Override
            public void onErrorMessage(String message) {
                // Errors still mark the slot done, so a failed request does not block the launch.
                conditions[ONBOARDING_LOADING_INDEX] = true;
                tryLoad();
            }

            @Override
            public void onNext(ArrayList<OnboardingApp> onboardingTaxiApps) {
                // A detached presenter returns before marking the slot, and tryLoad would stop on
                // the missing context anyway.
                if (getContext() == null) {
                    return;
                }
                hideErrorLine();

                if (onboardingTaxiApps != null) {
                    CityManager.instance.updateUnboardingProviders(onboardingTaxiApps);
                }

                conditions[ONBOARDING_LOADING_INDEX] = true;
                tryLoad();
            }
        });
    }

    public void getFullscreenPromo(int groupId) {
        Location lastLocation = locationCenter.getLastLocation();
        connection.requestPromo(appSettings.defaultHeaders(), groupId,
                lastLocation == null ? null : (lastLocation.getLatitude() + "," + lastLocation.getLongitude()),
                installedProviders()).subscribe(new AppObserver<ArrayList<PromoModel>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onErrorMessage(String message) {
                conditions[PROMO_LOADING_INDEX] = true;
                tryLoad();
            }

            @Override
            public void onNext(ArrayList<PromoModel> promoModels) {
                // The promo slot is set even without a context; tryLoad then returns at its own
                // context check.
                if (getContext() != null) {
                    hideErrorLine();
                }

                if (promoModels != null) {
                    CityManager.instance.updateUnboardingPromo(promoModels);
                }

                conditions[PROMO_LOADING_INDEX] = true;
                tryLoad();
            }
        });
    }

    public void getSavingSumm() {
        if (MyApplication.getInstance() == null) return;
    }

    public void login() {
        // The URL comes from CityManager. When it is null, login is skipped and the event is only
        // logged.
        String url = CityManager.instance.getRefreshTokenUrl();
        if (url == null) {
            logger.logNullUrlEvent("refresh_token_url");
            return;
        }

        connection.requestLogin(url, appSettings.defaultHeaders()).subscribe(new AppObserver<BaseResponse>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onErrorMessage(String message) {
                Timber.tag("LaunchPres").e("Login. onError - %s", message);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The refresh token is saved only while the presenter still has a context.
                if (getContext() != null) {
                    hideErrorLine();
                    appSettings.saveRefreshToken(response.getResult().getRefreshToken());
                }
            }
        });
    }

    //endregion



    private boolean needShowAppsInstallingScreen()
    {
        CityManager.instance.getOnboardingTaxiApps();

        // True when any onboarding entry has a TaxiApp that is not installed. Entries without one
        // are ignored, and an empty list gives false.
        boolean shouldShow = Stream.of(CityManager.instance.getOnboardingTaxiApps())
                .map(it -> it.getTaxiApp())
                .anyMatch(it -> it != null && it.isInstalled() == false);

        return shouldShow;
    }

    private void tryLoad()
    {
        if (getContext() == null) {
            return;
        }

        // The temporary class tab is removed on every call, including calls that return before
        // navigating.
        appSettings.removeTempClassTab();

        boolean isReady = true;
        for (boolean condition : conditions)
        {
            if (!condition)
            {
                isReady = false;
                break;
            }
        }

        if (isReady)
        {
            // When a saving string is set, the calling thread blocks for 2000 ms before
            // navigating.
            if (!TextUtils.isEmpty(CityManager.instance.getSavingSummString()))
            {
                try
                {
                    Thread.sleep(2000);
                }
                catch (Exception ignored) {}
            }

            // Clearing the slots makes later tryLoad calls wait for a full new load, so navigation
            // happens once.
            for (int i = 0; i < conditions.length; i++)
            {
                conditions[i] = false;
            }

            getPushToken();
            CityManager.instance.updateProvidersFilter(getContext());

            // Enables the indriver app once. The saved flag stops this block on later launches,
            // but it is written only when indriver is found.
            if (!appSettings.isEnabledIndrive())
            {
                TaxiApp indriver = CityManager.instance.getTaxiAppByProvider("indriver");

                if (indriver != null) {
                    appSettings.setTaxiAppEnabled(indriver, true);
                    appSettings.saveEnabledIndrive(true);
                }
            }


            // An incoming VIEW intent routes by URI host and bypasses onboarding and promo. The
            // host "map" opens MainActivity, and any other host opens RouteActivity with the URI
            // as the "deeplink" extra.
            Intent intent = getActivity().getIntent();
            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                if ("map".equals(intent.getData().getHost())) {
                    startActivity(new Intent(getContext(), MainActivity.class));
                } else {
                    startActivity(new Intent(getContext(), RouteActivity.class).putExtra("deeplink", intent.getData()));
                }
            } else {
                Integer onboardingSkipInt = (Integer) CityManager.instance.getABTests().get(ABTest.OnboardingProvidersSkip);
                if (onboardingSkipInt != null)
                {
                    int onboardingSkip = onboardingSkipInt.intValue();
                }

                Timber.tag("LauchPres").e("tryLoad..  ???   " + (!appSettings.didAppsInstalingScreenShown()) + "  &&  " + needShowAppsInstallingScreen());
                // Without a VIEW intent, onboarding wins when any provider still needs installing.
                // Next comes the fullscreen promo when any promo was loaded, else MainActivity.
                if (needShowAppsInstallingScreen()) {
                    startActivity(new Intent(getContext(), OnboardingActivity.class));
                } else if (CityManager.instance.getPromo().size() > 0) {
                    startActivity(new Intent(getContext(), FullscreenPromoActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MainActivity.class));
                }
            }

            Timber.tag("LauchPres").e("tryLoad..  ???   launchClassName  -  %s", launchClassName);

            // если мы открываем приложение не из тех трех экранов, которые идут на запуске, то стартуем, какой надо класс.
            if (launchClassName != null) {
                // The target activity is started after the one chosen above. An unknown class name
                // is only printed.
                try {
                    startActivity(new Intent(getContext(), Class.forName(launchClassName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The transition applies to the activities just started, and the launch activity is
            // closed afterwards.
            getActivity().overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
            closeActivity();
        }
    }
}
