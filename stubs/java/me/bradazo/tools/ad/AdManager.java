/*
 * Stand-in for the ad networks (the app's ad layer over Yandex and myTarget ads, whose SDKs no
 * registry here serves): it loads nothing from any network and answers every request as no ad.
 */
package me.bradazo.tools.ad;

import android.os.Handler;
import android.os.Looper;

public class AdManager {
    public static final String NO_AD = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdCallback callback;

    public void initAd(AdCallback callback) {
        this.callback = callback;
    }

    public void loadFullscreenAds() {
        noAd();
    }

    public void loadGiftsAds() {
        noAd();
    }

    public void loadSearchAds() {
        noAd();
    }

    public void loadSerpAds() {
        noAd();
    }

    private void noAd() {
        AdCallback target = callback;
        if (target != null) handler.post(() -> target.onErrorLoadAd(NO_AD));
    }
}
