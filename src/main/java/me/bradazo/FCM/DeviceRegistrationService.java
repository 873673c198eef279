/*
 * Saves a new push token locally, then posts it to the backend together with the platform, the
 * AppsFlyer id and, when known, the advertising id. The result is not used.
 */
package me.bradazo.FCM;

import android.content.Context;

import java.util.HashMap;

import me.bradazo.di.MainEntryPoint;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.AppSettings;

/**
 * Registers the device's push token: stores it and sends it with the device's ids to the
 * backend's preferences, as the push service does for a new token.
 */
public class DeviceRegistrationService {

    public static void registerDeviceToken(Context context, String deviceToken) {
        MainEntryPoint entryPoint = MainEntryPoint.create(context);
        AppSettings appSettings = entryPoint.getAppSettings();
        // The token is saved before the request is sent, so it stays stored even if sending fails.
        appSettings.saveFcmDeviceToken(deviceToken);
        HashMap<String, String> body = new HashMap<>();
        body.put("platform", "android");
        body.put("appsflyer_id", entryPoint.getLogger().getAppsFlyerUID());
        // The device_id key is left out of the body when no advertising id is stored.
        if (appSettings.getADID() != null) body.put("device_id", appSettings.getADID());
        body.put("push_token", deviceToken);
        new NetworkConnection(context, appSettings, entryPoint.networkProvider())
                .sendPreferences(appSettings.defaultHeaders(), body)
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
