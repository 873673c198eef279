/*
 * Takes each refreshed Firebase instance token and passes it to Facebook app events. Only when the
 * token is non-null does it also log it, send it to AppsFlyer uninstall tracking and register it
 * through DeviceRegistrationService.
 */
package me.bradazo.FCM;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Wrapping this call means a failure in the Facebook SDK does not skip the AppsFlyer and
        // device registration steps below.
        try {
            AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refreshedToken != null) {
            Log.d("FIREBASE_TOKEN", refreshedToken);
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
            DeviceRegistrationService.registerDeviceToken(this, refreshedToken);
        }
    }
}
