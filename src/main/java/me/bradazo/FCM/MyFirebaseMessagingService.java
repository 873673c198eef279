/*
 * Turns incoming Firebase data messages into on-screen notifications. onMessageReceived copies the
 * data map into a Bundle and builds a PromoModel when a provider is named. For a non-empty body on
 * API 21 or later, it either hands the bundle to the Facebook card SDK or falls back to showNotif.
 * showNotif picks the channel-based builder on API 26+ and the plain builder below it. Both
 * builders send taps to FullscreenPromoActivity with the wrapped promo, or to LaunchActivity with
 * the raw bundle under "push".
 */
package me.bradazo.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.facebook.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.gui.activity.FullscreenPromoActivity;
import me.bradazo.gui.activity.LaunchActivity;

import org.parceler.Parcels;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        // Only the data payload is read. Every value is a string, so the Bundle mirrors the map
        // and can be handed to the card SDK and to LaunchActivity unchanged.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        String title = bundle.getString("title");
        String body = bundle.getString("body");
        String locTitle = bundle.getString("subtitle");
        String code = bundle.getString("promo_code");
        String imageUrl = bundle.getString("logo_url");
        String provider = bundle.getString("provider");
        String packageName = bundle.getString("packageName");

        PromoModel promo = null;
        // The provider key alone decides whether a promo exists; title, subtitle, code, logo and
        // package name may each still be null and are passed through as they are.
        if (provider != null) {

            TaxiApp app = new TaxiApp();
            app.provider = provider;
            app.packageName = packageName;

            promo = new PromoModel(-1, title, locTitle, code, imageUrl);
            promo.taxiApp = app;
        }

        // A missing or empty body produces no notification, and below API 21 nothing is shown
        // whatever the payload holds.
        if (body != null && body.length() > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The card SDK decides from the bundle alone whether it can render it; any other
                // push goes to showNotif.
                if (NotificationsManager.canPresentCard(bundle)) {
                    presentCard(bundle, promo);
                } else {
                    showNotif(title, body, bundle, promo);
                }
            }
        }
    }

    /**
     * The card SDK presents the bundle with the promo screen as the tap target, or LaunchActivity
     * without a promo.
     */
    private void presentCard(Bundle bundle, PromoModel promo) {

        if (promo == null) {

            Intent mainIntent = new Intent(getApplicationContext(), LaunchActivity.class);
            NotificationsManager.presentNotification(this, bundle, mainIntent);

        } else {

            // Parceler wraps the promo under "fullscreen_promo_item", the same extra key both
            // notification builders use for the promo screen.
            Intent fullscreenIntent = new Intent(getApplicationContext(), FullscreenPromoActivity.class)
                    .putExtra("fullscreen_promo_item", Parcels.wrap(promo));
            Intent mainIntent = new Intent(getApplicationContext(), LaunchActivity.class);
            NotificationsManager.presentNotification(this, bundle, fullscreenIntent);
        }

    }

    private void showNotif(String title, String body, Bundle bundle, PromoModel promo) {
        // showNotif is reached only from onMessageReceived, which already requires API 21, so this
        // split only chooses between the two builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification26(title, body, bundle, promo);
        } else {
            createNotification(title, body, bundle, promo);
        }
    }

    private void createNotification(String title, String body, Bundle bundle, PromoModel promo) {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // If the service lookup returns null, the message is dropped without a notification.
        if (mNotifyMgr != null) {

            Intent mIntent;

            if(promo != null) {
                mIntent = new Intent(getApplicationContext(), FullscreenPromoActivity.class);
                mIntent.putExtra("fullscreen_promo_item", Parcels.wrap(promo));
            } else {
                mIntent = new Intent(getApplicationContext(), LaunchActivity.class);
                mIntent.putExtra("push", bundle);
            }

            // The current time, cut to an int, is the request code, so each message gets its own
            // PendingIntent instead of reusing an earlier one that carried different extras.
            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), mIntent, PendingIntent.FLAG_ONE_SHOT);

            // Below API 26 the system does not use channels, but the compat builder still takes an
            // id, read here from resources.
            Notification mNotification = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_meta)
                    .setContentTitle(title == null ? "" : title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .build();

            // With a random id from 0 to 99, a later notification that draws the same number
            // replaces the earlier one rather than appearing beside it.
            mNotifyMgr.notify(new Random().nextInt(100), mNotification);
        }
    }

    private void createNotification26(String title, String body, Bundle bundle, PromoModel promo) {
        // Below API 26 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A new channel is created for every notification, keyed by the current time
            String channelId = String.valueOf(System.currentTimeMillis());
            String channelName = getResources().getString(R.string.app_name);
            // High importance lets the notification sound and appear as a heads-up; the body also
            // becomes the channel description shown in system settings.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(body);
            mChannel.enableLights(true);
            mChannel.setLightColor(getResources().getColor(R.color.colorAccent));

            // The channel has to be registered before notify, since on API 26+ a notification
            // naming an unknown channel is not posted.
            mNotificationManager.createNotificationChannel(mChannel);

            Intent mIntent;

            if (promo != null) {
                mIntent = new Intent(getApplicationContext(), FullscreenPromoActivity.class);
                mIntent.putExtra("fullscreen_promo_item", Parcels.wrap(promo));
            } else {
                mIntent = new Intent(getApplicationContext(), LaunchActivity.class);
                mIntent.putExtra("push", bundle);
            }

            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), mIntent, PendingIntent.FLAG_ONE_SHOT);

            // The constructor and setChannelId both name the channel just created.
            Notification notification = new NotificationCompat.Builder(getBaseContext(), channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId(channelId)
                    .setContentTitle(title == null ? "" : title)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .build();

            // As in createNotification, ids fall in 0 to 99.
            mNotificationManager.notify(new Random().nextInt(100), notification);
        }
    }
}
