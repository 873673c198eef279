/*
 * Drives a full-screen ad for one view. attachView stores the number and promoId, shows the
 * loader, registers this presenter as the AdManager's callback and then requests the ad. A load
 * error or a dismissal hides the loader and closes the activity. A click logs an install press
 * with the stored values and then closes. adLoaded does nothing.
 */
package me.bradazo.gui.adv

import android.annotation.SuppressLint

import javax.inject.Inject

import me.bradazo.base.fragment.BasePresenter
import me.bradazo.tools.ad.AdCallback
import me.bradazo.tools.ad.AdManager

import timber.log.Timber

class FullscreenAdPresenter @Inject constructor(var adManager: AdManager) :
    BasePresenter<FullscreenAdMvpView>(),
    AdCallback {

    /**
     * Kept only for the install-press log in adClicked. Both stay 0 until attachView runs.
     */
    private var number: Int = 0
    private var promoId: Long = 0

    @SuppressLint("TimberTagLength")
    override fun adLoaded() {

    }

    /**
     * Runs before showAd in attachView, so this presenter is already the callback when loading
     * starts.
     */
    private fun initAdManager() {
        adManager.initAd(this)
    }

    @Suppress("TimberArgCount")
    @SuppressLint("TimberTagLength")
    fun attachView(view: FullscreenAdMvpView, number: Int, promoId: Long) {
        super.attachView(view)
        this.number = number
        this.promoId = promoId
        mvpView?.showLoader(true)
        Timber.tag("FullscrAdPres").e("$$$$$   attachView(... 1)    $number   $promoId")
        initAdManager()
        showAd()
    }

    private fun showAd()  {
        adManager.loadFullscreenAds()
    }

    @SuppressLint("TimberTagLength")
    @Suppress("TimberArgCount")
    override fun onErrorLoadAd(installUrl: String?) {
        Timber.tag("FullscrPres").e("onErrorLoadAd()")
        mvpView?.showLoader(false)
        closeActivity()
    }

    @SuppressLint("TimberTagLength")
    override fun onDismiss() {
        Timber.tag("FullscrPres").e("onDimiss()")
        mvpView?.showLoader(false)
        closeActivity()
    }

    override fun adClicked(installUrl: String?) {
        // Logs with the number and promoId stored by attachView, then closes without waiting for a
        // dismissal.
        logger.installPressed(null, 0, true, false, installUrl, false, number, promoId, null)
        closeActivity()
    }
}
