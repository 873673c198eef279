package me.bradazo.tools;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

import me.bradazo.Models.LastRequest;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.NetworkProvider;

/**
 * Watches the whole process: when no screen of the app is left on view, the last price search
 * that did not end in a partner app is sent to the backend, which may remind the user by push.
 */
@Singleton
public class CloseAppHandler implements LifecycleObserver {

    private final Context context;
    private final NetworkProvider networkProvider;
    private final AppSettings appSettings;

    @Inject
    public CloseAppHandler(@ApplicationContext Context context, NetworkProvider networkProvider, AppSettings appSettings) {
        this.context = context;
        this.networkProvider = networkProvider;
        this.appSettings = appSettings;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        String lastRequest = appSettings.lastRequest();
        String nodeUrl = appSettings.nodeUrl();
        if (TextUtils.isEmpty(lastRequest) || TextUtils.isEmpty(nodeUrl)) return;

        new NetworkConnection(context, appSettings, networkProvider)
                .sendPricePushRequest(nodeUrl + "/api/metataxi/v1/price_push", appSettings.defaultHeaders(),
                        new Gson().fromJson(lastRequest, LastRequest.class))
                .subscribe(new AppObserver<Void>() {
                    @Override
                    public void onCompleted() {
                        appSettings.saveLastRequest(null);
                    }
                });
    }
}
