/*
 * Runs the onboarding list: on attach it copies the city's onboarding apps, counts how many are
 * installed, and sends the data and the skip visibility to the view, and onResume recounts so the
 * skip bar can appear after more installs. A setup tap marks the row busy, requests an order for
 * that provider, and when the request completes or fails, resets selectedIndex to -1 and refreshes
 * the list. Each received order goes to openApp, and results above 1 are logged with a link. The
 * fragment's adapter shares items and selectedIndex through showData and getSelectedIndex.
 */
package me.bradazo.gui.onboarding;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Utility;

public class OnboardingPresenter extends BasePresenter<OnboardingMvpView> {

    /**
     * -1 means no row is busy; onSetupButtonPressed sets it, and the order callbacks clear it.
     */
    private int selectedIndex = -1;
    /**
     * Installed count taken at attach, used as the baseline for showing skip.
     */
    private int installedCount = 0;
    private ArrayList<OnboardingApp> items;

    /**
     * Counts items whose provider id matches a catalogue entry that reports isInstalled; items
     * with no match count as not installed.
     */
    private int getInstalledApp() {
        if(items == null) return 0;
        int count = 0;
        for(OnboardingApp item : items) {
            TaxiApp taxiApp = null;
            for(TaxiApp app  : CityManager.instance.getTaxiApps()) {
                if(app.getId() == item.getProviderId()) {
                    taxiApp = app;
                    break;
                }
            }
            if(taxiApp != null && taxiApp.isInstalled()) count++;
        }
        return  count;
    }

    /**
     * The body carries location only when known, the huawei flag only when isHuawei, the provider,
     * an onboarding marker of 1, currency, the advertising id and the attribution id when it is
     * non-null.
     */
    private HashMap<String, Object> initOrderParams(TaxiApp taxiApp) {
        Location lastLocation = locationCenter.getLastLocation();
        HashMap<String, Object> params = new HashMap<>();

        if (lastLocation != null) {
            params.put("location", Utility.latLngToJsonArray(lastLocation));
        }

        if (isHuawei()) {
            params.put("is_huawei", "1");
        }

        params.put("provider", taxiApp.getProvider());
        params.put("onboarding", 1);
        params.put("currency_code", "RUB");
        // fake price
        params.put("local_price", "1");
        params.put("price", "1");

        // Set ADID.
        params.put("advertising_id", appSettings.getADID());
        String id = logger.getAppsFlyerUID();
        if (id != null) {
            params.put("app_flyer_id", id);
        }
        return params;
    }

    private boolean isSkipButtonVisible() {
        // For example, if 1 app is installed at attach and the user installs another, the count
        // becomes 2 > 1 on the next onResume and skip appears; the test entry alone shows it at
        // once.
        return getInstalledApp() > installedCount || abTests.get(ABTest.SkipOnboardongVisible) != null;
    }

    @Override
    public void attachView(OnboardingMvpView mvpView) {
        super.attachView(mvpView);
        appSettings.setAppsInstallingScreenShown();
        // 29*24*60*60 = 2,505,600 still fits in an int, and the trailing l makes the final *1000 a
        // long, because 2,505,600,000 ms is larger than Integer.MAX_VALUE.
        appSettings.saveRateAppDialogShowing(System.currentTimeMillis() - (29 * 24 * 60 * 60 * 1000l));
        // Sets the full-screen time 43,200,000 ms (12 hours) ahead of now.
        appSettings.saveLastStartFullScreen(System.currentTimeMillis() + 12 * 60 * 60 * 1000l);

        // Makes a new copy, so positions stay fixed even if the city list changes later; this same
        // list becomes the adapter's data.
        items = new ArrayList<>();
        items.addAll(CityManager.instance.getOnboardingTaxiApps());
        // Taken before the first skip check, so at attach the count comparison is always false and
        // only the test entry can show skip.
        installedCount = getInstalledApp();
        getMvpView().showData(items);
        getMvpView().showSkipButton(isSkipButtonVisible());
        logger.screenOpenedOnboarding();

        if(CityManager.instance.getABTests().get(ABTest.ShowPromoShop) != null && CityManager.instance.isIs_new_user()) {
            logger.searchHappensEvent(
                    CityManager.instance.getFirst_launch_balance(),
                    CityManager.instance.getBalance()
            );
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onCopyButtonPressed(int pos) {
        // Positions come from bind-time closures; out-of-range ones are ignored.
        if(pos < 0 || pos >= items.size())return;

        String code = items.get(pos).getCode();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing happens when the clipboard service or the code is null; a SecurityException
        // skips the toast and the log and only prints the trace.
        if (clipboard != null) {
            if(code != null) {
                try {
                    ClipData clip = ClipData.newPlainText("Promo Code", code);
                    clipboard.setPrimaryClip(clip);
                    showToast(getString(R.string.code_copied));

                    logger.copyCodeEvent(items.get(pos).getTaxiApp().getProvider());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Re-checks installs after the user returns, for example from a store page, and re-binds
        // the rows so buttons and checks update.
        getMvpView().showSkipButton(isSkipButtonVisible());
        getMvpView().updateList();
    }

    public void onSetupButtonPressed(int pos, TaxiApp taxiApp) {
        if(pos < 0 || pos >= items.size())return;

        // The row is marked and refreshed first so its spinner shows; a null app undoes this at
        // once.
        selectedIndex = pos;
        getMvpView().updateList();
        if(taxiApp == null) {
            selectedIndex = -1;
            getMvpView().updateList();
            return;
        }

        // The one provider string checked here uses requestOrderMaxim and its OrderMaxim type; all
        // others use requestOrder.
        if (taxiApp.getProvider().equals("maxim")) {
            requesOrderMaxim(taxiApp, pos);
        } else {
            requesOrder(taxiApp, pos);
        }
    }

    public void onSkipButtonPressed() {
        // Starts MainActivity with a slide-in-from-right animation; this presenter does not close
        // the current screen.
        startActivity(new Intent(getContext(), MainActivity.class), ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
    }

    public void requesOrder(final TaxiApp taxiApp, final int adapterPos) {
        HashMap<String, Object> params = initOrderParams(taxiApp);
        connection.requestOrder(appSettings.defaultHeaders(), params).subscribe(new AppObserver<Order>(){

            @Override
            public void onCompleted() {
                // Both completion and error clear the selection; the view is null-checked because
                // the response can arrive after detach.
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

                    int res = openApp(taxiApp, order);

                    // For results above 1, 2 logs the order's deep link and any other value logs
                    // the store link; results of 1 or lower are not logged.
                    if (res > 1) {
                        String appstore_link = null;

                        if (res == 2) {
                            appstore_link = order.getDeep_link();
                        } else {
                            appstore_link = order.getAppstore_link();
                        }

                        logger.taxiLinkOpened(taxiApp, order.getOrder_id(), true, res == 2, "onboarding", adapterPos, appstore_link);
                    }
                }
            }

        });
    }

    public void requesOrderMaxim(final TaxiApp taxiApp, final int adapterPos) {
        HashMap<String, Object> params = initOrderParams(taxiApp);
        connection.requestOrderMaxim(appSettings.defaultHeaders(), params).subscribe(new AppObserver<OrderMaxim>(){

            @Override
            public void onCompleted() {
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

                    int res = openApp(taxiApp, order);
                    if (res > 1) {
                        String appstore_link = null;

                        if (res == 2) {
                            // Here the deep link is an object turned into a string for logging.
                            appstore_link = order.getDeep_link().toString();
                        } else {
                            appstore_link = order.getAppstore_link();
                        }
                        logger.taxiLinkOpened(taxiApp, order.getOrder_id(), true, res == 2, "onboarding", adapterPos, appstore_link);
                    }
                }
            }
        });
    }
}
