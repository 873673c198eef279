/*
 * Stand-in for the Amplitude analytics SDK: events are sent nowhere.
 */
package com.amplitude.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class AmplitudeClient {
    private JSONObject userProperties = new JSONObject();
    private String userId;
    private final String deviceId = UUID.randomUUID().toString();

    /**
     * Ignores the context and key, while the real client sets itself up with them.
     */
    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public void logEvent(String eventType, JSONObject properties) {
    }

    public void setUserProperties(JSONObject properties) {
        userProperties = properties;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
