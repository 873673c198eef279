/*
 * Stores the app's persistent settings (session and refresh tokens, user profile, payment choice,
 * device ids, per-provider toggles and timers) in the default SharedPreferences, under the key
 * constants below. Each setting has a static reader that takes SharedPreferences. Each also has a
 * static writer that only stages the change on the given Editor and returns it for chaining, so
 * the caller must still call apply or commit. The injected singleton wraps these: it reads from
 * one preferences instance fetched at construction and applies every write at once. Both paths use
 * the same default preferences, so a value written through one is seen by the other.
 */
package me.bradazo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

import me.bradazo.Models.TaxiApp;

@Singleton
public class AppSettings
{
    /**
     * Key names as stored in preferences; renaming one leaves values saved under the old name
     * unreachable by the methods below.
     */
    public static final String INSTALLATION_TIMESTAMP = "INSTALLATION_TIMESTAMP";
    public static final String INTRO_SHOWN = "intro_shown";
    public static final String APP_INSTALLED = "app_installed";
    public static final String EXTERNAL_APP_OPENED = "external_app_opened";
    public static final String APPS_INSTALLING_SHOWN = "apps_installing_shown";
    public static final String PUSH_ENABLED = "push_enabled";
    public static final String LAST_ORDER = "last_order";
    public static final String LAST_RATE_APP_DIALOG_SHOWING ="last_rate_app_dialog_showing";
    public static final String PAYMENT_METHOD = "payment_method";
    public static final String CURRENT_PAYCARD_ID = "current_paycard_id";
    public static final String LAST_PRICE_INCREASING = "last_price_increasing";
    public static final String ADID = "adid";
    public static final String FCM_DEVICE_TOKEN = "fcm_device_token";
    public static final String AB_GROUP_ID = "ab_group_id";
    public static final String CLASS_TAB = "class_tab";
    public static final String CLASS_TAB_TEMP = "class_tab_temp";
    public static final String HIDE_TRANSFER_INFO = "hide_transfer";

    public static final String BASE_URL = "base_url";

    public static final String SESSION_TOKEN = "session_token";
    public static final String REFRESH_TOKEN = "refresh_token";

    public static final long USER_ID_UNDEFINED = -1;
    /**
     * The user id is kept as a string under this key, used by saveUserId, userId and removeUserId.
     */
    public static final String USER_ID_STR = "user_id_str";
    public static final String USER_ID = "user_id";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    public static final String TOKEN = "token";
    public static final String LAST_REQUEST = "last_request";
    public static final String LAST_START_FULLSCREEN = "last_start_fullscreen";
    public static final String NODE_URL = "node_url";
    public static final String ENABLED_INDRIVE = "enabled_indrive";

    /**
     * Kept only so logout can open its own editor through the static path.
     */
    private final Context context;
    /**
     * Fetched once in the constructor; every instance read and edit goes through it.
     */
    private final SharedPreferences preferences;

    /**
     * The injected instance reads and writes the same default preferences as the static methods,
     * applying each change at once.
     */
    @Inject
    public AppSettings(@ApplicationContext Context context) {
        this.context = context;
        this.preferences = preferences(context);
    }

    /**
     * Sent with every backend request: the device id, once known.
     */
    public HashMap<String, String> defaultHeaders() {
        // Example: with no ADID saved, getADID returns its empty-string default and the map stays
        // empty; after saveADID stores a value, the map holds it under the header name ADID. Each
        // call to getADID reads preferences again.
        HashMap<String, String> headers = new HashMap<>();
        if (!getADID().isEmpty()) headers.put("ADID", getADID());
        return headers;
    }

    /**
     * Each wrapper below calls the static method of the same name; writers then call apply, which
     * updates the in-memory values at once and writes to disk in the background.
     */
    public boolean contains(String key) { return contains(preferences, key); }
    public String baseURL() { return baseURL(preferences); }
    public void saveBaseURL(String url) { saveBaseURL(preferences.edit(), url).apply(); }
    public String getADID() { return ADID(preferences); }
    public void saveADID(String adid) { saveADID(preferences.edit(), adid).apply(); }
    public String fcmDeviceToken() { return fcmDeviceToken(preferences); }
    public void saveFcmDeviceToken(String token) { saveFcmDeviceToken(preferences.edit(), token).apply(); }
    public String getRefreshToken() { return getRefreshToken(preferences); }
    public void saveRefreshToken(String refreshToken) { saveRefreshToken(preferences.edit(), refreshToken).apply(); }
    public String phoneNumber() { return phoneNumber(preferences); }
    public void savePhoneNumber(String number) { savePhoneNumber(preferences.edit(), number).apply(); }
    public int groupId() { return groupId(preferences); }
    public void setGroupId(int groupId) { setGroupId(preferences.edit(), groupId).apply(); }
    public boolean didAppInstalled() { return didAppInstalled(preferences); }
    public long installationTimestamp() { return installationTimestamp(preferences); }
    public boolean didAppsInstalingScreenShown() { return didAppsInstalingScreenShown(preferences); }
    public void setAppsInstallingScreenShown() { setAppsInstallingScreenShown(preferences.edit()).apply(); }
    public void saveExternalAppOpened() { saveExternalAppOpened(preferences.edit()).apply(); }
    public boolean needShowRateAppDialog() { return needShowRateAppDialog(preferences); }
    public void saveRateAppDialogShowing(long timeInMillis) { saveRateAppDialogShowing(preferences.edit(), timeInMillis).apply(); }
    public boolean isTaxiAppEnabled(TaxiApp app) { return isTaxiAppEnabled(preferences, app); }
    public void setTaxiAppEnabled(TaxiApp app, boolean value) { setTaxiAppEnabled(preferences.edit(), app, value).apply(); }
    public void setTaxiAppEnabled(TaxiApp app, boolean value, boolean enableProgrammatically) { setTaxiAppEnabled(preferences.edit(), app, value, enableProgrammatically).apply(); }
    public boolean didTaxiAppEnabledProgrammatically(TaxiApp app) { return didTaxiAppEnabledProgrammatically(preferences, app); }
    public String getClassTab() { return getClassTab(preferences); }
    public void saveClassTab(String classTab) { saveClassTab(preferences.edit(), classTab).apply(); }
    public String getTempClassTab() { return getTempClassTab(preferences); }
    public void saveTempClassTab(String classTab) { saveTempClassTab(preferences.edit(), classTab).apply(); }
    public void removeTempClassTab() { removeTempClassTab(preferences.edit()).apply(); }
    public void saveHideTransferInfoStatus(int status) { saveHideTransferInfoStatus(preferences.edit(), status).apply(); }
    /**
     * Delegates to the static logout, which builds its own editor and commits synchronously
     * instead of applying.
     */
    public void logout() { logout(context); }

    /**
     * The route of the last price search as JSON, or null once it has been used.
     */
    public String lastRequest() { return preferences.getString(LAST_REQUEST, null); }
    /**
     * Passing null to putString removes the key, so the next lastRequest read falls back to its
     * null default.
     */
    public void saveLastRequest(String json) { preferences.edit().putString(LAST_REQUEST, json).apply(); }
    /**
     * Returns 0, the epoch, when never saved, so an elapsed-time check against it sees a very
     * large interval.
     */
    public long lastStartFullScreen() { return preferences.getLong(LAST_START_FULLSCREEN, 0); }
    public void saveLastStartFullScreen(long timeInMillis) { preferences.edit().putLong(LAST_START_FULLSCREEN, timeInMillis).apply(); }
    public String nodeUrl() { return preferences.getString(NODE_URL, null); }
    public void saveNodeUrl(String url) { preferences.edit().putString(NODE_URL, url).apply(); }
    public boolean isEnabledIndrive() { return preferences.getBoolean(ENABLED_INDRIVE, false); }
    public void saveEnabledIndrive(boolean enabled) { preferences.edit().putBoolean(ENABLED_INDRIVE, enabled).apply(); }

    /**
     * Returns a fresh Editor each call; changes staged on it persist only after apply or commit is
     * called on that same editor.
     */
    public static Editor editor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(SharedPreferences preferences, @NonNull String key) {
        return preferences.contains(key);
    }

    public static Editor saveHideTransferInfoStatus(Editor editor, @NonNull int status) {
        return editor.putInt(HIDE_TRANSFER_INFO, status);
    }

    @NonNull
    public static int hideTransferInfoStatus(SharedPreferences preferences) {
        // Falls back to 0 when saveHideTransferInfoStatus has never stored a status.
        return preferences.getInt(HIDE_TRANSFER_INFO, 0);
    }

    /**
     * Clears only the temporary tab key; the main CLASS_TAB value is untouched, and
     * getTempClassTab returns null once it is removed.
     */
    public static Editor removeTempClassTab(Editor editor) {
        return editor.remove(CLASS_TAB_TEMP);
    }

    public static Editor saveTempClassTab(Editor editor, @NonNull String classTab) {
        return editor.putString(CLASS_TAB_TEMP, classTab);
    }

    @NonNull
    public static String getTempClassTab(SharedPreferences preferences) {
        return preferences.getString(CLASS_TAB_TEMP, null);
    }

    public static Editor saveClassTab(Editor editor, @NonNull String classTab) { return editor.putString(CLASS_TAB, classTab); }

    @NonNull
    public static String getClassTab(SharedPreferences preferences) {
        // Falls back to the economy tab when no tab has been saved.
        return preferences.getString(CLASS_TAB, "economy");
    }

    public static Editor saveBaseURL(Editor editor, @NonNull String url) {
        return editor.putString(BASE_URL, url);
    }

    @NonNull
    public static String baseURL(SharedPreferences preferences) {
        // This default is the API root until saveBaseURL stores another value; logout does not
        // remove a stored one.
        return preferences.getString(BASE_URL, "https://api.fare-service.example");
    }

    /**
     * The session token has no instance wrapper, so it is read and written only through these
     * static methods; logout clears it.
     */
    public static Editor saveSessionToken(Editor editor, @NonNull String session) {
        return editor.putString(SESSION_TOKEN, session);
    }

    @NonNull
    public static String getSessionToken(SharedPreferences preferences) {
        return preferences.getString(SESSION_TOKEN, null);
    }

    public static Editor removeSessionToken(Editor editor) {
        return editor.remove(SESSION_TOKEN);
    }

    public static Editor saveRefreshToken(Editor editor, @NonNull String refreshToken) {
        return editor.putString(REFRESH_TOKEN, refreshToken);
    }

    @NonNull
    public static String getRefreshToken(SharedPreferences preferences) {
        return preferences.getString(REFRESH_TOKEN, null);
    }

    public static Editor removeRefreshToken(Editor editor) {
        return editor.remove(REFRESH_TOKEN);
    }

    /**
     * Only ever sets the flag to true; nothing here resets it, and logout keeps it.
     */
    public static Editor saveIntroShown(Editor editor){
        return editor.putBoolean(INTRO_SHOWN, true);
    }

    public static boolean introShown(SharedPreferences preferences){
        return preferences.getBoolean(INTRO_SHOWN, false);
    }

    public static Editor saveUserId(Editor editor, String id) {
        return editor.putString(USER_ID_STR, id);
    }

    public static Editor removeUserId(Editor editor) {
        return editor.remove(USER_ID_STR);
    }

    /**
     * Returns null when no id is stored, for example right after logout.
     */
    public static String userId(SharedPreferences preferences) {
        return preferences.getString(USER_ID_STR, null);
    }

    public static Editor saveADID(Editor editor, String adid) {
        return editor.putString(ADID, adid);
    }

    @NonNull
    public static String ADID(SharedPreferences preferences) {
        // The empty-string default lets callers test isEmpty instead of null, as defaultHeaders
        // does.
        return preferences.getString(ADID, "");
    }

    public static Editor savePhoneNumber(Editor editor, @NonNull String number) {
        return editor.putString(PHONE, number);
    }

    public static Editor removePhoneNumber(Editor editor) {
        return editor.remove(PHONE);
    }

    @NonNull
    public static String phoneNumber(SharedPreferences preferences) {
        // Returns null, not an empty string, when no number is stored.
        return preferences.getString(PHONE, null);
    }

    public static Editor saveToken(Editor editor, @NonNull String token) {
        return editor.putString(TOKEN, token);
    }

    public static Editor removeToken(Editor editor) {
        return editor.remove(TOKEN);
    }

    @NonNull
    public static String token(SharedPreferences preferences) {
        return preferences.getString(TOKEN, "");
    }

    public static Editor saveFcmDeviceToken(Editor editor, @NonNull String fcmDeviceToken) {
        return editor.putString(FCM_DEVICE_TOKEN, fcmDeviceToken);
    }

    public static Editor removeFcmDeviceToken(Editor editor) {
        return editor.remove(FCM_DEVICE_TOKEN);
    }

    @NonNull
    public static String fcmDeviceToken(SharedPreferences preferences) {
        return preferences.getString(FCM_DEVICE_TOKEN, "");
    }

    public static Editor saveName(Editor editor, @NonNull String name) {
        return editor.putString(NAME, name);
    }

    public static Editor removeName(Editor editor) {
        return editor.remove(NAME);
    }

    @NonNull
    public static String name(SharedPreferences preferences) {
        return preferences.getString(NAME, "");
    }

    public static Editor savePaymentMethod(Editor editor, int methodId) {
        return editor.putInt(PAYMENT_METHOD, methodId);
    }

    public static Editor removePaymentMethod(Editor editor) {
        return editor.remove(PAYMENT_METHOD);
    }

    public static int paymentMethod(SharedPreferences preferences) {
        // -1 means no method saved; logout removes the key, so reads after it fall back to -1.
        return preferences.getInt(PAYMENT_METHOD, -1);
    }

    public static Editor saveCurrentPayCard(Editor editor, long payCardId) {
        return editor.putLong(CURRENT_PAYCARD_ID, payCardId);
    }

    public static Editor removeCurrentPayCard(Editor editor) {
        return editor.remove(CURRENT_PAYCARD_ID);
    }

    public static long currentPayCard(SharedPreferences preferences) {
        // -1 when no card id is stored, including after logout.
        return preferences.getLong(CURRENT_PAYCARD_ID, -1);
    }

    public static Editor savePushEnabled(Editor editor, boolean enabled) {
        return editor.putBoolean(PUSH_ENABLED, enabled);
    }

    public static boolean isPushEnabled(SharedPreferences preferences) {
        // Push stays off until a true value is saved.
        return preferences.getBoolean(PUSH_ENABLED, false);
    }

    public static Editor saveOrderId(Editor editor, long id) {
        return editor.putLong(LAST_ORDER, id);
    }

    public static long lastOrderId(SharedPreferences preferences) {
        // -1 when no order id has been saved; logout leaves this key in place.
        return preferences.getLong(LAST_ORDER, -1);
    }

    public static Editor savePriceIncreasingTime(Editor editor, long timeInMillis) {
        return editor.putLong(LAST_PRICE_INCREASING, timeInMillis);
    }

    public static long lastPriceIncreasing(SharedPreferences preferences) {
        // With nothing saved, the default is the current time, so the time since the last increase
        // reads as about zero rather than as time since the epoch.
        return preferences.getLong(LAST_PRICE_INCREASING, Calendar.getInstance().getTimeInMillis());
    }

    public static Editor saveExternalAppOpened(Editor editor) {
        return editor.putBoolean(EXTERNAL_APP_OPENED, true);
    }

    /**
     * Set once by saveExternalAppOpened and never cleared here; it gates the rate-app dialog
     * below.
     */
    public static boolean isExternalAppWasOpened(SharedPreferences prefs) {
        return prefs.getBoolean(EXTERNAL_APP_OPENED, false);
    }

    public static Editor saveRateAppDialogShowing(Editor editor, long timeInMillis) {
        return editor.putLong(LAST_RATE_APP_DIALOG_SHOWING, timeInMillis);
    }

    public static boolean needShowRateAppDialog(SharedPreferences prefs) {
        // No prompt until an external app has been opened at least once.
        if (!AppSettings.isExternalAppWasOpened(prefs)) return false;

        // An unsaved last-showing time defaults to 0, so the first check after an external app has
        // been opened returns true.
        long lastRateAppShowing = prefs.getLong(LAST_RATE_APP_DIALOG_SHOWING, 0);
        long now = Calendar.getInstance().getTimeInMillis();
        long delta = now - lastRateAppShowing;

        // toDays truncates. Example: 29 days 23 hours since the last showing gives 29 and returns
        // false, while exactly 30 days gives 30 and returns true. A clock set back before the
        // saved time makes delta negative, which also returns false.
        long d = TimeUnit.MILLISECONDS.toDays(delta);
        return d >= 30;
    }

    public static Editor appInstalled(Editor editor) {
        // The flag and the timestamp are staged on the same editor, so they are stored together;
        // installationTimestamp returns -1 until this change is applied.
        return editor
                .putBoolean(APP_INSTALLED, true)
                .putLong(INSTALLATION_TIMESTAMP, Calendar.getInstance().getTimeInMillis());
    }

    public static boolean didAppInstalled(SharedPreferences preferences) {
        return preferences.getBoolean(APP_INSTALLED, false);
    }

    public static long installationTimestamp(SharedPreferences preferences) {
        return preferences.getLong(INSTALLATION_TIMESTAMP, -1);
    }

    public static Editor setTaxiAppEnabled(Editor editor, @NonNull TaxiApp app, boolean value, boolean enableProgrammatically) {
        // Stages the enabled flag first, then a companion flag under the provider plus
        // _enabled_programmatically, both on the same editor.
        return setTaxiAppEnabled(editor, app, value)
                .putBoolean(app.provider + "_enabled_programmatically", enableProgrammatically);
    }

    public static Editor setTaxiAppEnabled(Editor editor, @NonNull TaxiApp app, boolean value) {
        return editor.putBoolean(app.provider + "_enabled", value);
    }

    public static boolean isTaxiAppEnabled(SharedPreferences preferences, @NonNull TaxiApp app) {
        // Defaults to true, so every provider counts as enabled until a false value is saved for
        // it. Example: provider abc is read from key abc_enabled.
        return preferences.getBoolean(app.provider + "_enabled", true);
    }

    public static boolean didTaxiAppEnabledProgrammatically(SharedPreferences preferences, @NonNull TaxiApp app) {
        return preferences.getBoolean(app.provider + "_enabled_programmatically", false);
    }

    /**
     * Builds the same key that setTaxiAppEnabled and isTaxiAppEnabled use, for callers that need
     * the raw key, such as contains.
     */
    public static String keyTaxiAppEnabled(@NonNull TaxiApp app) {
        return app.provider + "_enabled";
    }

    public static Editor setGroupId(Editor editor, int groupId) {
        return editor.putInt(AB_GROUP_ID, groupId);
    }

    public static int groupId(SharedPreferences preferences) {
        // -1 when no group id has been saved.
        return preferences.getInt(AB_GROUP_ID, -1);
    }

    public static Editor setAppsInstallingScreenShown(Editor editor) {
        return editor
                .putBoolean(APPS_INSTALLING_SHOWN, true);
    }

    public static boolean didAppsInstalingScreenShown(SharedPreferences preferences) {
        return preferences.getBoolean(APPS_INSTALLING_SHOWN, false);
    }

    /**
     * Removes only the account and payment keys. Device ids, the base URL, intro and install
     * flags, provider toggles, the group id and the last order all stay.
     */
    public static void logout(Context context) {
        Editor e = editor(context);
        removeRefreshToken(e);
        removeSessionToken(e);
        removeName(e);
        removePhoneNumber(e);
        removeToken(e);
        removeUserId(e);
        removePaymentMethod(e);
        removeCurrentPayCard(e);
        // commit writes on the calling thread, so the keys are gone from disk before this returns.
        e.commit();
    }

}
