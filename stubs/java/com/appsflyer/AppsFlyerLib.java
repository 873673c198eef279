/*
 * Stand-in for the AppsFlyer attribution SDK, which no registry here serves: it gives this install
 * an id and attributes nothing.
 */
package com.appsflyer;

import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final String uid = UUID.randomUUID().toString();
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
