/*
 * Every public event method funnels into the private log, which turns name-value pairs into a
 * JSONObject, adds the last known location and sends it to Amplitude, also printing it through
 * Timber under the Logger tag. Property values from LocationCenter and AppSettings are read at
 * send time, so one shared instance always reports their current state. initAppsFlyer starts
 * AppsFlyer with the ADID as customer user id and also initializes the Amplitude client that log
 * sends through. addRecordToLog is static and independent of the instance state.
 */
package me.bradazo.tools;

import android.content.Context;
import android.location.Location;
import android.os.Environment;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.core.LocationCenter;

import timber.log.Timber;

/**
 * The app's analytics: each event goes to Amplitude with its properties, and to the log. The
 * static addRecordToLog appends text records to taxi_log.txt at the external storage root; its IO
 * failures are only printed, never thrown.
 */
@Singleton
public class Logger {
    /**
     * File name only; addRecordToLog places the file directly in the external storage root, not in
     * an app folder.
     */
    private static String filename = "taxi_log.txt";

    // Дописывает запись в лог-файл на внешнем хранилище
    public static void addRecordToLog(String message) {
        // The directory is the storage root itself, so the mkdirs branch only runs if that root is
        // missing, and its return value is not checked.
        File logDirectory = new File(Environment.getExternalStorageDirectory().getPath());

        if (!logDirectory.exists()) {
            Log.d("Dir created ","Dir created ");
            logDirectory.mkdirs();
        }

        File logFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), filename);
        Log.i("Log ", "logFile -  " + logFile);
        Log.i("Log ", "logFile exists() -  " + logFile.exists());

        // If createNewFile fails, the write below is still attempted, since FileWriter in append
        // mode creates a missing file itself and reports its own IOException.
        if (!logFile.exists()) {
            try {
                Log.d("File created ","File created ");
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            // Each record ends with a carriage return followed by the platform line separator, so
            // the message "a" is written as "a\r\n" on Android.
            buf.write(message + "\r");
            buf.newLine();
            buf.flush();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so this singleton retains no activity.
     */
    private final Context context;
    private final LocationCenter locationCenter;
    private final AppSettings appSettings;

    @Inject
    public Logger(@ApplicationContext Context context, LocationCenter locationCenter, AppSettings appSettings) {
        this.context = context;
        this.locationCenter = locationCenter;
        this.appSettings = appSettings;
    }

    public AmplitudeClient getAmplitudeInstance() {
        return Amplitude.getInstance();
    }

    public AppsFlyerLib getAppsFlyerInstance() {
        return AppsFlyerLib.getInstance();
    }

    public String getAppsFlyerUID() {
        return getAppsFlyerInstance().getAppsFlyerUID(context);
    }

    /**
     * Uses the passed AppSettings, not the injected field, for the customer user id.
     */
    public void initAppsFlyer(AppSettings appSettings) {
        getAppsFlyerInstance().init("bradazo", null, context);
        getAppsFlyerInstance().setCustomerUserId(appSettings.getADID());
        getAppsFlyerInstance().start(context);
        getAmplitudeInstance().initialize(context, "bradazo");
    }

    /**
     * Sends one event; the arguments after the name are pairs of property name and value.
     */
    private void log(String event, Object... properties) {
        JSONObject json = new JSONObject();
        try {
            // Walks the varargs two at a time; i + 1 < length drops an unpaired trailing key, so
            // log("e", "a", 1, "b") sends only a=1. Keys must be Strings or the cast throws
            // ClassCastException.
            for (int i = 0; i + 1 < properties.length; i += 2) {
                // A null value becomes JSONObject.NULL because put with a plain null would remove
                // the key instead of recording it as null.
                json.put((String) properties[i], properties[i + 1] == null ? JSONObject.NULL : properties[i + 1]);
            }
            // Read at send time, so each event carries the latest fix as "latitude,longitude", and
            // the property is omitted when no location is known.
            Location location = locationCenter.getLastLocation();
            if (location != null) json.put("location", location.getLatitude() + "," + location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For an event with no properties and no location this prints, for example,
        // "switch_address {}".
        Timber.tag("Logger").d("%s %s", event, json);
        getAmplitudeInstance().logEvent(event, json);
    }

    /**
     * Maps a list of PriceAnswerItem or TaxiApp to their provider values, skipping null apps; a
     * null list gives an empty array, and any other element type throws ClassCastException.
     */
    private static JSONArray providers(List<?> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                TaxiApp app = item instanceof PriceAnswerItem ? ((PriceAnswerItem) item).getTaxiApp() : (TaxiApp) item;
                if (app != null) array.put(app.getProvider());
            }
        }
        return array;
    }

    public void startAppLogEvent(boolean fromPush, String pushToken) { log("start_app", "from_push", fromPush, "push_token", pushToken); }
    /**
     * Sets an Amplitude user property directly instead of sending an event, so it bypasses log and
     * carries no location.
     */
    public void setAmlitudePropertyBigdataBlackout(boolean blackout) {
        try {
            getAmplitudeInstance().setUserProperties(new JSONObject().put("bigdata_blackout", blackout));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sent as the user_properties event through log, with the group id and ADID read from
     * AppSettings at call time.
     */
    public void initUserPropertyFirebase() { log("user_properties", "group_id", appSettings.groupId(), "adid", appSettings.getADID()); }
    public void sendGenerateADIDByUUID() { log("generate_adid_by_uuid"); }
    public void allowLocation(boolean allow) { log("allow_location", "allow", allow); }
    public void somethinkWrong(String where) { log("something_wrong", "where", where); }
    public void groupId(int groupId) { log("group_id", "group_id", groupId); }
    /**
     * Only apps whose isInstalled is true are listed; a null list sends an empty providers array.
     */
    public void installedProviders(List<TaxiApp> apps) {
        JSONArray installed = new JSONArray();
        if (apps != null) for (TaxiApp app : apps) if (app.isInstalled()) installed.put(app.getProvider());
        log("installed_providers", "providers", installed);
    }
    public void logNullUrlEvent(String url) { log("null_url", "url", url); }
    public void networkError(String message) { log("network_error", "message", message); }
    public void sendUpdateTokenErrorToAmplitude(String message) { log("update_token_error", "message", message); }
    public void sharedAppOpened(String applicationName, String packageName) { log("shared_app_opened", "app", applicationName, "package", packageName); }
    public void showPushData(String message, String provider, String className, String autoPush) { log("push_shown", "message", message, "provider", provider, "class", className, "auto_push", autoPush); }
    public void screenOpenedOnboarding() { log("screen_onboarding"); }
    public void screenPromoListOpened() { log("screen_promo_list"); }
    public void screenPromoShopOpened(String source) { log("screen_promo_shop", "source", source); }
    public void switchAddress() { log("switch_address"); }
    public void addressEntered(int index, int source) { log("address_entered", "index", index, "source", source); }
    /**
     * A null address is logged with name null instead of throwing.
     */
    public void saveFavoriteAddress(AddressModel address) { log("save_favorite_address", "name", address == null ? null : address.getName()); }
    public void removeFromFavoriteAddress(String name) { log("remove_favorite_address", "name", name); }
    public void authorize(String provider) { log("authorize", "provider", provider); }
    public void logout(String provider) { log("logout", "provider", provider); }
    public void customEventSearch() { log("search"); }
    public void transferScreenOpened() { log("screen_transfer"); }
    public void selectedFromRecent(int index) { log("transfer_from_recent", "index", index); }
    public void selectedToRecent(int index) { log("transfer_to_recent", "index", index); }
    public void selectedItemFromSearchAutocomplete(int queryLength, int index) { log("transfer_from_autocomplete", "query_length", queryLength, "index", index); }
    public void selectedItemToSearchAutocomplete(int queryLength, int index) { log("transfer_to_autocomplete", "query_length", queryLength, "index", index); }
    public void firstPriceTransferItem() { log("transfer_first_price"); }
    public void lastPriceTransferItem(int count) { log("transfer_last_price", "count", count); }
    /**
     * Shares the taxi_link_opened event name with taxiLinkOpened and taxiLinkOpenedRoute; the
     * source property (transfer here, serp for the route list, caller-given in taxiLinkOpened)
     * tells them apart.
     */
    public void taxiLinkOpenedTransfer(TaxiApp app, Object orderId, String from, String to, String price) { log("taxi_link_opened", "provider", app == null ? null : app.getProvider(), "order_id", orderId, "from", from, "to", to, "price", price, "source", "transfer"); }
    public void adClickedInSearchEvent() { log("ad_clicked_in_search"); }
    public void disableAdPressedEvent() { log("disable_ad_pressed"); }
    public void copyCodeEvent(String provider) { log("copy_code", "provider", provider); }
    /**
     * Same copy_code event as the one-argument overload, with source and promo id added.
     */
    public void copyCodeEvent(String provider, String source, Object promoId) { log("copy_code", "provider", provider, "source", source, "promo_id", promoId); }
    public void searchHappensEvent(Object increasedBalance, Object totalBalance) { log("search_happens", "increased_balance", increasedBalance, "total_balance", totalBalance); }
    public void buyPromoEvent(Object oldBalance, Object balance, Object promoId, int promoCount, Object promoPrice) { log("buy_promo", "old_balance", oldBalance, "balance", balance, "promo_id", promoId, "promo_count", promoCount, "price", promoPrice); }
    public void tapShopPromo(Object orderId, String providerName, Object providerId, Object promoCodeId) { log("tap_shop_promo", "order_id", orderId, "provider", providerName, "provider_id", providerId, "promo_code_id", promoCodeId); }
    public void promoShown(String className, String provider, boolean fromPush, int number, long promoId, JSONArray installed) { log("promo_shown", "class", className, "provider", provider, "from_push", fromPush, "number", number, "promo_id", promoId, "installed", installed); }
    public void installPressed(String className, Object orderId, boolean ordered, boolean deepLink, String app, boolean fromPush, int number, long promoId, String url) { log("install_pressed", "class", className, "order_id", orderId, "ordered", ordered, "deeplink", deepLink, "app", app, "from_push", fromPush, "number", number, "promo_id", promoId, "url", url); }
    public void taxiAdLinkOpened(String ad, String source, String classPath, int position, float price) { log("taxi_ad_link_opened", "ad", ad, "source", source, "class", classPath, "position", position, "price", price); }
    /**
     * Delegates with a null promoCodeId, so the property is still sent, as JSON null.
     */
    public void taxiLinkOpened(TaxiApp app, Object orderId, boolean ordered, boolean deepLink, String source, int position, String link) { taxiLinkOpened(app, orderId, ordered, deepLink, source, position, null, link); }
    public void taxiLinkOpened(TaxiApp app, Object orderId, boolean ordered, boolean deepLink, String source, int position, Object promoCodeId, String link) { log("taxi_link_opened", "provider", app == null ? null : app.getProvider(), "order_id", orderId, "ordered", ordered, "deeplink", deepLink, "source", source, "position", position, "promo_code_id", promoCodeId, "link", link); }
    /**
     * providers lists the provider of every item in the list, while provider names only the opened
     * app.
     */
    public void taxiLinkOpenedRoute(List<PriceAnswerItem> items, TaxiApp app, Object orderId, boolean ordered, boolean deepLink, String promoCode, String classPath, int position, int price, boolean withPrice, String discount, String link) { log("taxi_link_opened", "providers", providers(items), "provider", app == null ? null : app.getProvider(), "order_id", orderId, "ordered", ordered, "deeplink", deepLink, "promo_code", promoCode, "class", classPath, "position", position, "price", price, "with_price", withPrice, "discount", discount, "link", link, "source", "serp"); }
    /**
     * shown is built the same way as providers, but from shownItems, so comparing the two arrays
     * shows which providers were left out.
     */
    public void completeSearchEvent(List<PriceAnswerItem> allItems, List<PriceAnswerItem> shownItems, long time, String classPath) { log("complete_search", "providers", providers(allItems), "shown", providers(shownItems), "time", time, "class", classPath); }
}
