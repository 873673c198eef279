/*
 * Part of the stand-in for the ad networks (the app's ad layer over Yandex and myTarget ads, whose
 * SDKs no registry here serves): what a screen hears about its ad.
 */
package me.bradazo.tools.ad;

public interface AdCallback {
    void adLoaded();

    void onErrorLoadAd(String error);

    void onDismiss();

    void adClicked(String name);
}
