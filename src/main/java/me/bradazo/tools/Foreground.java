/*
 * Tracks whether the app has any started activity by counting start and stop lifecycle callbacks,
 * and tells registered listeners when that count moves between zero and above zero. The shared
 * instance must be registered once through init before the count means anything. After that the
 * platform calls onActivityStarted and onActivityStopped, which update the counter and fire the
 * matching listener notification.
 */
package me.bradazo.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * This is the only instance because the constructor is private, so every caller shares one
     * counter and one listener set.
     */
    public static final Foreground instance = new Foreground();

    private Foreground() {
    }

    public boolean isForeground() {
        return activeActivities > 0;
    }

    public void init(Application app){
        app.registerActivityLifecycleCallbacks(this);
    }

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    /**
     * Number of activities between start and stop; isForeground reports true only while it is
     * above zero.
     */
    private volatile int activeActivities = 0;
    /**
     * The set is copy-on-write, so a listener added or removed during a notification does not
     * disturb that loop, which walks a snapshot. A listener added twice is kept once.
     */
    private CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyAllListenersBecameForeground() {
        // One try covers the whole loop, so an exception from one listener is printed and the
        // listeners after it are not called for this change.
        try {
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyAllListenersBecameBackground() {
        try {
            for (Listener l : listeners) {
                l.onBecameBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The state is read before the increment so the foreground event fires only on the step
        // from 0 to 1; going from one to two started activities raises nothing.
        boolean wasBackground = !isForeground();
        activeActivities += 1;

        if (isForeground() && wasBackground) {
            notifyAllListenersBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the decrement, so the background event fires only on the step from 1 to 0,
        // when the last started activity stops.
        boolean wasForeground = isForeground();
        activeActivities -= 1;

        if (!isForeground() && wasForeground) {
            notifyAllListenersBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
