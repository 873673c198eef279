/*
 * Builds MapFragment from the launching Intent's extras, each with a default when absent. It
 * listens on the default EventBus from onCreate to onDestroy. A ShowScreenEvent starts the
 * activity whose class name it carries, and a ShowFullScreenEvent starts FullscreenPromoActivity
 * with the promo wrapped by Parceler.
 */
package me.bradazo.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.bradazo.Models.AddressModel;
import me.bradazo.MyApplication;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.event.ShowFullScreenEvent;
import me.bradazo.event.ShowScreenEvent;
import me.bradazo.gui.map.MapFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

/**
 * The main screen: hosts MapFragment with the extras its callers put, and opens what a push asks
 * for while it runs.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.toolbar.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Missing extras fall back to false or -1. The keys, spelling included, must match what
        // callers put.
        addFragment(MapFragment.createInstance(
                intent.getBooleanExtra("as_done", false),
                (AddressModel) Parcels.unwrap(intent.getParcelableExtra("initial_address")),
                intent.getIntExtra("initial_address_sourse", -1),
                intent.getIntExtra("ad_number", -1),
                intent.getLongExtra("promo_id", -1),
                intent.getBooleanExtra("should_show_ad", false)));

        // Registered after the fragment is added, so events are delivered only once the screen is
        // built.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregisters before clearing the application's main-screen flag, so no event arrives
        // during teardown; the flag is skipped if the application instance is null.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().setMainScreenStarted(false);
        }
        super.onDestroy();
    }

    @Override
    public int getActionBarTitle() {
        // Zero rather than a string resource, since this screen hides its toolbar.
        return 0;
    }

    @Subscribe
    public void onEvent(ShowScreenEvent event) {
        try {
            // Class.forName throws ClassNotFoundException for an unknown name and
            // NullPointerException for a null one. Both are caught, so a bad event only prints a
            // stack trace.
            startActivity(new Intent(this, Class.forName(event.getClassName())));
        } catch (ClassNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ShowFullScreenEvent event) {
        // Started from the activity itself, so the Intent needs no new-task flag.
        startActivity(new Intent(this, FullscreenPromoActivity.class)
                .putExtra("fullscreen_promo_item", Parcels.wrap(event.getPromoModel())));
    }
}
