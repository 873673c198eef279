/*
 * Receives Firebase pushes and new registration tokens. onMessageReceived flattens the data
 * payload into a Bundle, unpacking the JSON object under "a" inside a "custom" entry, and builds a
 * PromoModel when a provider or intent class is present. A push without a body is dropped.
 * Otherwise it is logged, an EventBus event is posted while the main screen is running, and a
 * notification is shown: through a channel on Android O and later, through the legacy builder
 * before it. onNewToken stores the token and reports it with device identifiers to the backend.
 */
package me.bradazo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.event.ShowFullScreenEvent;
import me.bradazo.event.ShowScreenEvent;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.NetworkProvider;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.parceler.Parcels;

import timber.log.Timber;

public class PushReceiver extends Hilt_PushReceiver {

    /**
     * Channel used by the O-and-later path; the legacy path takes its channel id from the
     * default_notification_channel_id string resource instead.
     */
    public static final String CHANNEL_ID = "sravnytaxi_channel_id";
    /**
     * Extra that marks a launch from a push; it holds true in some branches and the whole payload
     * Bundle in others.
     */
    public static final String KEY_PUSH = "push";

    @Inject
    AppSettings appSettings;
    @Inject
    NetworkProvider networkProvider;
    @Inject
    Logger logger;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every data value ends up here as a string, and a later put for the same key overwrites
        // an earlier one, so a key inside custom.a and a top-level key of the same name leave
        // whichever was put last.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {

            Timber.tag("PeshRec").e("onMessRec()   entry.getKey() - " + entry.getKey() + "    -  " + entry.getValue());

            // Only the nested "a" object of the custom JSON is copied. For example, custom =
            // {"a":{"title":"Hi","body":"Ride"}} puts title "Hi" and body "Ride" into the bundle.
            if (entry.getKey().equals("custom")) {
                try {
                    JSONObject jsonObject = new JSONObject(entry.getValue());
                    if (jsonObject.has("a")) {
                        // If "a" is not an object, the cast throws; that exception, like malformed
                        // JSON, is caught below, and any keys already copied stay in the bundle.
                        JSONObject aObject = (JSONObject) jsonObject.get("a");
                        Iterator<String> keysItr = aObject.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            String value = aObject.getString(key);
                            bundle.putString(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Timber.tag("PeshRec").e("onMessRec()   entry.getKey() - " + entry.getKey() + "    -  " + entry.getValue());
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        String title = bundle.getString("title");
        String message = bundle.getString("body");
        String subtitle = bundle.getString("subtitle");
        String code = bundle.getString("promo_code");
        String logoURL = bundle.getString("logo_url");
        String advText = bundle.getString("adv_text");
        String provider = bundle.getString("provider");
        String className = bundle.getString("intent");
        String applicationId = bundle.getString("packageName");
        String auto_push = bundle.getString("auto_push");
        // parseBoolean gives true only for "true" in any letter case; a missing key passes null
        // and gives false.
        boolean showScreen = false;
        try {
            showScreen = Boolean.parseBoolean(bundle.getString("show_screen"));
        }catch (Exception e){}
        // Defaults to 5: a missing value (null) or non-numeric text makes parseFloat throw, and
        // the catch keeps 5, while "4.5" gives 4.5.
        float stars = 5F;
        try {
            stars = Float.parseFloat(bundle.getString("stars"));
        }catch (Exception e){}
        Timber.tag("PeshRec").e("onMessRec()   show_screen - %s", showScreen);
        PromoModel promoModel = null;
        // With neither provider nor intent the model stays null, which later sends the
        // notification tap to LaunchActivity without promo data.
        if (provider != null || className != null) {
            TaxiApp taxiApp = new TaxiApp();
            taxiApp.setProvider(provider);
            taxiApp.setPackageName(applicationId);
            promoModel = new PromoModel();
            promoModel.setTitle(title);
            promoModel.setSubtitle(subtitle);
            promoModel.setCode(code);
            promoModel.setLogoURL(logoURL);
            promoModel.setAdvText(advText);
            promoModel.setIntentClassName(className);
            promoModel.setTaxiApp(taxiApp);
            promoModel.setStars(stars);
        }

        Timber.tag("PeshRec").e("onMessRec()   title - %s", title);
        Timber.tag("PeshRec").e("onMessRec()   body - %s", message);
        Timber.tag("PeshRec").e("onMessRec()   className - %s", className);

        Timber.tag("PeshRec").e("   ");
        Timber.tag("PeshRec").e("onMessRec()   show_screen - %s", showScreen);
        Timber.tag("PeshRec").e("onMessRec()   MyApplication.getInstance().isMainScreenStarted() - %s", MyApplication.getInstance().isMainScreenStarted());
        Timber.tag("PeshRec").e("onMessRec()   MyApplication.getInstance().isAppVisible() - %s", MyApplication.getInstance().isAppVisible());

        // A push with no body shows nothing and posts no event, even if it carries a title or
        // promo fields.
        if (message == null || message.length() <= 0) {
            return;
        }

        // updateAutoPush turns the auto_push text into "1" or "0" before the data is logged.
        logger.showPushData(message, provider, className, updateAutoPush(auto_push));
        // Events go out only while the main screen is running: with show_screen the screen named
        // by intent is requested, otherwise the full-screen promo is requested, and its model may
        // be null.
        if (MyApplication.getInstance() != null && MyApplication.getInstance().isMainScreenStarted()) {
            if (showScreen) {
                EventBus.getDefault().post(new ShowScreenEvent(className));
            } else {
                EventBus.getDefault().post(new ShowFullScreenEvent(promoModel));
            }
        }
        // The notification is shown whether or not an event was posted.
        showNotif(title, message, bundle, promoModel, showScreen);
    }

    /**
     * Maps auto_push to a flag string: "true" in any letter case gives "1", while null, "false" or
     * any other text gives "0".
     */
    private String updateAutoPush(String value){
        String aPush = "0";
        if (value == null) return aPush;
        try {
            if (Boolean.parseBoolean(value)) {
                aPush = "1";
            }
        }catch (Exception e){}
        return aPush;
    }

    //--------------- NOTIFICATION BLOCK -----------------
    private void showNotif(String title, String body, Bundle bundle, PromoModel promoModel, boolean showScreen) {
        // Channels exist only from Android O, so those builds take the path that creates one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification26(title, body, bundle, promoModel, showScreen);
        } else {
            createNotification(title, body, bundle, promoModel, showScreen);
        }
    }

    private void createNotification(String title, String body, Bundle bundle, PromoModel promoModel, boolean showSceen) {
        // With no notification service the push is shown nowhere and the method returns quietly.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        Intent intent;
        // Picks the tap target: show_screen opens LaunchActivity with the class name to launch, no
        // promo opens LaunchActivity with only the push flag, and otherwise
        // FullscreenPromoActivity receives the promo wrapped by Parceler.
        if (showSceen) {
            intent = new Intent(getApplicationContext(), LaunchActivity.class);
            intent.putExtra("lauch_class_name", promoModel != null ? promoModel.getIntentClassName() : null);
            intent.putExtra(KEY_PUSH, true);
        } else if(promoModel == null){
            intent = new Intent(getApplicationContext(), LaunchActivity.class);
            intent.putExtra(KEY_PUSH, true);
        }else {
            intent = new Intent(getApplicationContext(), FullscreenPromoActivity.class);
            intent.putExtra("fullscreen_promo_item", Parcels.wrap(promoModel));
            intent.putExtra(KEY_PUSH, true);
        }
        // Each push gets its own request code, so a new push leaves the extras of an earlier
        // notification's pending intent as they are.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | getImmutableFlag());

        // The channel id is passed for the builder's sake; below O, NotificationCompat does not
        // use it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.default_notification_channel_id))
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title != null ? title : "")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        Notification notification = mBuilder.build();
        // The id is random in 0 to 99, so most pushes add a new notification, but two pushes that
        // draw the same id replace one another.
        notificationManager.notify(new Random().nextInt(100), notification);
    }

    private void createNotification26(String title, String body, Bundle bundle, PromoModel promoModel, boolean showSceen) {
        // Repeats the caller's check so the NotificationChannel calls below cannot run below API
        // 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating the channel on every push is allowed: for an existing id the system updates
        // its name and description instead of adding a second channel, so the latest body becomes
        // the description.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(body);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(getResources().getColor(R.color.colorAccent));
        notificationManager.createNotificationChannel(notificationChannel);

        Intent intent;
        if (showSceen) {
            intent = new Intent(getApplicationContext(), LaunchActivity.class);
            intent.putExtra("lauch_class_name", promoModel != null ? promoModel.getIntentClassName() : null);
            intent.putExtra(KEY_PUSH, true);
        } else if(promoModel == null){
            intent = new Intent(getApplicationContext(), LaunchActivity.class);
            // On this path the push extra carries the full payload bundle rather than true, unlike
            // the legacy path.
            intent.putExtra(KEY_PUSH, bundle);
        }else {
            intent = new Intent(getApplicationContext(), FullscreenPromoActivity.class);
            intent.putExtra("fullscreen_promo_item", Parcels.wrap(promoModel));
            intent.putExtra(KEY_PUSH, bundle);
        }
        // The cast keeps the low 32 bits of the millisecond clock, which still differ between
        // pushes that arrive at different milliseconds.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | getImmutableFlag());

        Notification notification = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setChannelId(CHANNEL_ID)
                .setContentTitle(title == null ? "" : title)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build();

        // Same random 0 to 99 id as the legacy path, with the same chance of replacing an earlier
        // notification.
        notificationManager.notify(new Random().nextInt(100), notification);
    }

    /**
     * API 23 to 25 use the ic_push_color_ drawable; older builds and O and later use the icon_push
     * mipmap.
     */
    private int getNotificationIcon() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? R.drawable.ic_push_color_ : R.mipmap.icon_push;
    }

    private int getImmutableFlag(){
        // FLAG_IMMUTABLE exists from API 23, so below that 0 is returned and only
        // FLAG_UPDATE_CURRENT applies.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token has to be saved first, because sendPushToken reads it back from AppSettings
        // rather than taking it as an argument.
        appSettings.saveFcmDeviceToken(s);
        sendPushToken();
    }

    /**
     * Builds the preferences body: platform and appsflyer_id are always put, while device_id and
     * push_token are added only when AppSettings holds non-null values.
     */
    private void sendPushToken(){
        NetworkConnection connection = new NetworkConnection(this, appSettings,networkProvider);
        HashMap<String, String> body = new HashMap<>();
        body.put("platform", "android");
        body.put("appsflyer_id", logger.getAppsFlyerUID());
        if (appSettings.getADID() != null) {
            body.put("device_id", appSettings.getADID());
        }
        if (appSettings.fcmDeviceToken() != null) {
            body.put("push_token", appSettings.fcmDeviceToken());
        }
        // All three callbacks are empty, so the server's reply and any error message are
        // discarded.
        connection.sendPreferences(appSettings.defaultHeaders(), body)
                .subscribe(new AppObserver<BaseResponse>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onErrorMessage(String message) {}
                    @Override
                    public void onNext(BaseResponse response) {}
                });
    }

}
