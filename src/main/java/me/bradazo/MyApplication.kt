/*
 * Sets up the process once at startup and then tracks how many activities exist and how many are
 * on screen, so other code can ask whether the app is closed, paused or visible. onCreate installs
 * the crash handler, starts Firebase, publishes the static instance and context, starts AppsFlyer
 * through the injected logger, registers the activity callbacks and adds the injected close
 * handler as a process lifecycle observer. The two counters and the background flag change only
 * through those activity callbacks, and the check methods read them.
 */
package me.bradazo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import me.bradazo.Models.DaoMaster
import me.bradazo.Models.DaoSession
import me.bradazo.tools.AppSettings
import me.bradazo.tools.CloseAppHandler
import me.bradazo.tools.Logger
import me.bradazo.tools.RemoteConfig
import timber.log.Timber
import unnamed.CustomizedExceptionHandler

@HiltAndroidApp
class MyApplication : Hilt_MyApplication(), LifecycleObserver {

    companion object {
        @JvmStatic
        var appContext: Context? = null
            private set
        @JvmStatic
        var instance: MyApplication? = null
            private set

        /**
         * The older screens' greenDAO session, over its own database, opened on first use.
         */
        @JvmStatic
        val daoSession: DaoSession by lazy {
            // The lazy block reads appContext on first access, so touching daoSession before
            // onCreate has set appContext hands the helper a null context.
            DaoMaster(DaoMaster.DevOpenHelper(appContext, "bradazo-greendao").writableDb).newSession()
        }
    }
    /**
     * Counts activities created but not yet destroyed; the JvmName gives Java callers
     * getmLivedCount().
     */
    @get:JvmName("getmLivedCount")
    var mLivedCount = 0
        private set
    /**
     * Becomes true only when the last visible activity stops without finishing, and is cleared
     * when any activity starts again.
     */
    var isAppInBackground = false
        private set
    var isMainScreenStarted: Boolean = false
    /**
     * Counts activities started but not yet stopped.
     */
    private var mVisibleCount = 0
    private fun initAppState() {
        mLivedCount = 0
        // Registered once from onCreate, and the framework invokes these callbacks on the main
        // thread, so the counters need no locking.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mLivedCount++
            }

            override fun onActivityStarted(activity: Activity) {
                mVisibleCount++
                if (isAppInBackground && mVisibleCount > 0) {
                    isAppInBackground = false
                    Timber.tag("AppApplication").i("App in foreground")
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                mVisibleCount--
                if (mVisibleCount == 0) {
                    // When the last visible activity stops because it is finishing, the flag stays
                    // false, so checkIsAppInPause reports false for a close.
                    if (activity.isFinishing) {
                        Timber.tag("AppApplication").i("App is finishing")
                    } else {
                        isAppInBackground = true
                        Timber.tag("AppApplication").i("App in background")
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                mLivedCount--
            }
        })
    }


    private fun initOneSignal() {
        val context: Context = this
    }
    @Inject lateinit var appSettings: AppSettings

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this);
    }

    fun checkIsAppClosed(): Boolean {
        Timber.tag("MyApp").d(
            "%s%s",
            "@@@   checkIsAppClosed()  isAppInBackground() - ${instance?.isAppInBackground}" +
                    "    mLivedCount -  ", mLivedCount
        )
        // One activity created and then destroyed gives 1 - 1 = 0, which counts as closed; the <=
        // also treats a negative count as closed.
        if (mLivedCount <= 0) {
            Timber.tag("MyApp").d("@@@   NEED SEND REQUEST TO SERVER")
            return true
        }
        return false
    }

    fun checkIsAppInPause(): Boolean {
        Timber.tag("MyApp").d(
            "@@@   checkIsAppInPause()  isAppInBackground() - ${instance?.isAppInBackground}" +
                    "    mLivedCount -  $mLivedCount"
        )
        // The flag is read through instance, so before onCreate sets it, this returns false.
        if (instance?.isAppInBackground == true) {
            Timber.tag("MyApp").d("@@@   NEED SEND REQUEST TO SERVER")
            return true
        }
        return false
    }

    fun isAppVisible(): Boolean = mVisibleCount > 0

    @Inject lateinit var logger: Logger
    @Inject lateinit var closeAppHandler: CloseAppHandler

    override fun onCreate() {

        // This is installed before super.onCreate, so a crash during Hilt injection or the rest of
        // setup also reaches the handler.
        Thread.setDefaultUncaughtExceptionHandler(CustomizedExceptionHandler("StackTraces"))

        super.onCreate()

        FirebaseApp.initializeApp(this)

        instance = this
        appContext = this
        MultiDex.install(this)
        RemoteConfig.getInstance()

        // appSettings, logger and closeAppHandler are injected by Hilt inside super.onCreate, so
        // they must not be used before that call.
        logger.initAppsFlyer(appSettings)
        initAppState()
        initOneSignal()

        ProcessLifecycleOwner.get().lifecycle.addObserver(closeAppHandler)
    }
}
