/*
 * Names app screens with fixed integer values and keeps a weak link to the activity bound to each.
 * The instances are shared statics, so a later bind replaces the earlier activity for the whole
 * app.
 */
package me.bradazo.Models;

import android.app.Activity;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import me.bradazo.gui.activity.MainActivity;
import me.bradazo.Screens.Order.OrderCompletion.view.OrderCompletionActivity;
import me.bradazo.Screens.Order.OrderStatus.view.OrderStatusActivity;

public class NavigationState<A extends Activity> {
    public static final NavigationState<Activity> Unknown = new NavigationState<>(Integer.MIN_VALUE);
    public static final NavigationState<MainActivity> Main = new NavigationState<>(1000);
    public static final NavigationState<OrderStatusActivity> Status = new NavigationState<>(2000);
    public static final NavigationState<OrderCompletionActivity> Completion = new NavigationState<>(3000);

    /**
     * Weak, so a bound activity can still be garbage collected; getActivity then returns null, as
     * it does before any bind.
     */
    private WeakReference<Activity> weakActivity;

    public final int value;

    public NavigationState(int value) {
        this.value = value;
    }

    public NavigationState bind(A activity) {
        weakActivity = new WeakReference<>(activity);
        return this;
    }

    @Nullable
    public Activity getActivity() {
        return weakActivity == null ? null : weakActivity.get();
    }

}
