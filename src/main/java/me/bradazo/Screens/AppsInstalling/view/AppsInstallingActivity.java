/*
 * Runs an onboarding screen that shows a list and a skip button, delegating list content and skip
 * handling to AppsInstallingPresenter. onCreate binds views, builds the presenter, gives it this
 * activity as its AppsInstallingView, then forwards the intent extras to the view presenter. The
 * presenter reaches back through the interface methods at the bottom to set the adapter, show an
 * error or toast, and toggle the skip area. Amplitude receives an onboarding event carrying
 * optional device coordinates and share events from the options menu. The view presenter is
 * created in onCreate and released in onDestroy, so onResume and onClick rely on onCreate having
 * run first.
 */
package me.bradazo.Screens.AppsInstalling.view;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.google.gson.JsonArray;

import java.util.HashMap;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.AppsInstalling.presenter.AppsInstallingPresenter;
import me.bradazo.Screens.AppsInstalling.presenter.AppsInstallingViewPresenter;
import me.bradazo.base.activity.ApplicationSelectorReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsInstallingActivity extends BaseActivity implements AppsInstallingView, View.OnClickListener {

    private AppsInstallingPresenter presenter;
    private AppsInstallingViewPresenter viewPresenter;

    private RecyclerView recyclerView;
    private FrameLayout flBottom;
    private Button btSkip;
    private Toolbar toolbar;

    public static final String EXTRA_SKIP_VARIATION = "skip_variation";
    public static final String EXTRA_PROVIDERS_VARIATION = "providers_variation";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_installing);
        bindWithViews();
        // Only the skip button is registered, so onClick sees no other view ids.
        btSkip.setOnClickListener(this);

        // set up list
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The layout manager must be set before an adapter arrives through setAdapter, or the
        // RecyclerView cannot lay out any rows.
        recyclerView.setHasFixedSize(true);

        // init presenter
        presenter = new AppsInstallingPresenter(this);
        // The presenter keeps this reference to call back into the view methods below, so it must
        // be assigned before onCreate is forwarded.
        presenter.appsInstallingView = this;
        viewPresenter = presenter.getViewPresenter();
        viewPresenter.onCreate(getIntent().getExtras());
        sendAmplitudeEvent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                break;
        }

        // The share case does not return early, so the result always comes from the superclass
        // even after the chooser is launched.
        return super.onOptionsItemSelected(item);
    }

    public void shareApp() {
        String shareText = getString(R.string.share_app_text);
        String shareSub = getString(R.string.activity_user_cabinet_share);
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // need get name of app when it will be chosen
        Intent callbackIntent = new Intent(this,
                ApplicationSelectorReceiver.class);

        // create a pending intent so you can get a callback with the intent that was chosen
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        // pending intent is passed to createChooser as "IntentSender"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and later the system fires the IntentSender with the chosen component, so
            // ApplicationSelectorReceiver can log the real app instead of this method.
            sendIntent = Intent.createChooser(sendIntent, null, pendingIntent.getIntentSender());
        } else {
            sendIntent = Intent.createChooser(sendIntent, shareSub);
            // Older releases give no callback for the chosen target, so the event is logged at
            // once with placeholder names.
            logSharedAppOpened("unkown_app", "unkown_packagename");
        }
        startActivity(sendIntent);
    }

    /**
     * Builds the Amplitude properties from a two-entry map, so a null app or package name becomes
     * a missing key rather than an error.
     */
    protected void logSharedAppOpened(String app, String packageName) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("shared_app_name", app);
        infoMap.put("shared_app_packagename", packageName);
        JSONObject eventProperties = new JSONObject(infoMap);
        Amplitude.getInstance().logEvent("share_app_event", eventProperties);
    }


    private void bindWithViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_apps_installing_recycler);
        flBottom = (FrameLayout) findViewById(R.id.activity_apps_installing_bottomHolder);
        btSkip = (Button) findViewById(R.id.activity_apps_installing_skip);
        toolbar = findViewById(R.id.activity_filters_toolbar);
        // The toolbar is optional in the layout; when present its title is blanked both on the
        // view and on the support action bar it becomes.
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPresenter.onResume();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    public void sendAmplitudeEvent() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Location location = null;
        // Both fine and coarse permissions must be granted; if either is missing no location is
        // read and the event goes out without coordinates.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // GPS is tried first and the network provider only when GPS has no cached fix;
                // neither call waits for a new fix.
                location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        JSONObject eventProperties = new JSONObject();

        if (location != null) {
            try {
                // The Gson array is turned into text and parsed into an org.json JSONArray because
                // JSONObject.put needs org.json types, e.g. longitude 30.5 and latitude 50.4
                // become [30.5,50.4].
                eventProperties.put("coordinates", new JSONArray(latLngToJsonArray(location).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Amplitude.getInstance().logEvent("onboarding_show", eventProperties);
    }


    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the fields are cleared so it can drop its own
        // references; later lifecycle calls would find null fields.
        presenter.destroy();
        presenter = null;
        viewPresenter = null;
        super.onDestroy();
    }

    /**
     * Writes longitude before latitude, which is the order the coordinates property carries.
     */
    private static JsonArray latLngToJsonArray(Location latLng) {
        JsonArray ret = new JsonArray();
        ret.add(latLng.getLongitude());
        ret.add(latLng.getLatitude());
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_apps_installing_skip:
                viewPresenter.skipTapped();
                break;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showErrorAlert() {
        // Posting through the toolbar runs the dialog on the UI thread, so the presenter may call
        // this from a background thread.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.somethink_wrong)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // do nothing
                        }).create().show();
            }
        });
    }

    @Override
    public void showCopied() {
        Toast.makeText(this, getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSkipButtonVisible(boolean isVisible) {
        // GONE removes the whole bottom holder from layout, not just the button, so the list can
        // take its space.
        flBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
