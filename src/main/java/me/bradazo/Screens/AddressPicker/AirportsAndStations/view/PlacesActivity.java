/*
 * Hosts the airport and station list. It inflates the layout, builds a PlacesPresenter and
 * attaches itself as the view. When launched for a result, it passes the intent extras so the
 * presenter fills the list. The result goes back to the caller in one of two ways: from the
 * presenter when an item is tapped, or as RESULT_CANCELED on back or the toolbar's up arrow.
 */
package me.bradazo.Screens.AddressPicker.AirportsAndStations.view;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.presenter.PlacesPresenter;
import me.bradazo.Screens.AddressPicker.AirportsAndStations.presenter.PlacesViewPresenter;

public class PlacesActivity extends BaseActivity implements PlacesView {

    private PlacesPresenter presenter;
    private PlacesViewPresenter viewPresenter;

    private TextView tvTitle;
    private RecyclerView recyclerView;

    /**
     * Intent keys: callers pass the city id and the airport flag, and the chosen provider comes
     * back under the result key.
     */
    public final static String
            EXTRA_TYPE_AIRPORTS =  "type_airports",
            EXTRA_CITY_ID =        "city_id",
            EXTRA_RESULT_SUBSCIBER = "result_subscriber",
            EXTRA_RESULT =         "result";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        // Must follow setContentView so the views exist. It must also run before
        // getSupportActionBar, since it installs the toolbar as the action bar.
        bindWithViews();
        // toolbar
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // mvp architecture
        presenter = new PlacesPresenter(this);
        // Assigned before startedForResult so the presenter can set the title and adapter on this
        // view.
        presenter.placesView = this;
        viewPresenter = presenter.getViewPresenter();

        ComponentName callingActivity = getCallingActivity();
        // getCallingActivity is null unless the activity was started with startActivityForResult;
        // in that case the list is never filled.
        if (callingActivity != null) {
            viewPresenter.startedForResult(callingActivity, getIntent().getExtras());
        }

    }

    private void bindWithViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_places_toolbar);
        setSupportActionBar(toolbar);
        tvTitle = (TextView) findViewById(R.id.activity_places_title);
        recyclerView = (RecyclerView) findViewById(R.id.activity_places_recycler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its context reference.
        presenter.destroy();
        presenter = null;
    }


    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity, so the caller receives a cancellation.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every item counts as handled, including ones not matched above.
        return true;
    }

    @Override
    public void setPlacesAdapter(SmartAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        tvTitle.setText(titleRes);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
