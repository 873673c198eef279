/*
 * Shows the route screen: two address fields, a refreshable list and a progress bar, with
 * decisions left to a RoutePresenter and the RouteViewPresenter it hands out. onCreate inflates
 * and binds the views, builds the presenter, links it back to this activity as its RouteView and
 * passes on the launch extras. Taps on either address field, pull-to-refresh, lifecycle callbacks
 * and activity results are then forwarded to the presenters, which drive the screen through the
 * RouteView setters. Back and the toolbar's up arrow both open MainActivity instead of using the
 * default back behaviour.
 */
package me.bradazo.Screens.Route.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Main.view.MainActivity;
import me.bradazo.Screens.Route.presenter.RoutePresenter;
import me.bradazo.Screens.Route.presenter.RouteViewPresenter;
import me.bradazo.Screens.Route.view.protocols.RouteView;
import me.bradazo.views.RouteLayout;

public class RouteActivity extends BaseActivity implements RouteView, View.OnClickListener {

    /**
     * Intent extra keys under which a launcher can pass a starting address, a city id or a deep
     * link; onCreate hands the whole extras bundle to the view presenter rather than reading these
     * keys itself.
     */
    public static final String EXTRA_INITIAL_ADDRESS = "initial_address";
    public static final String EXTRA_INITIAL_CITY_ID = "initial_city_id";
    public static final String EXTRA_DEEPLINK = "deeplink";

    private RoutePresenter presenter;
    private RouteViewPresenter viewPresenter;

    // region Views
    private RouteLayout llRouteHolder;
    private TextInputLayout fromLayout;
    private TextInputLayout toLayout;
    private TextInputEditText etFrom;
    private TextInputEditText etTo;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    // endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route);
        // Must run before any view field below is used, and before getSupportActionBar, which
        // returns null until bindWithViews installs the toolbar as the action bar.
        bindWithViews();

        // Белый цвет индикатора прогресса
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llRouteHolder.applySettings(21, 14, 2, ContextCompat.getColor(this, R.color.colorPrimaryLight), Color.WHITE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        this.presenter = new RoutePresenter(this);
        this.viewPresenter = presenter.getRouteViewPresenter();
        // The view is linked before startedWithExtras, so any view call the presenter makes while
        // handling the extras reaches this activity.
        this.presenter.routeView = this;
        this.viewPresenter.startedWithExtras(getIntent().getExtras());

        // Слушатели
        fromLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);
        etFrom.setOnClickListener(this);
        etTo.setOnClickListener(this);

        // Refresh layout
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        refreshLayout.setEnabled(true);
        // The presenter itself receives pull-to-refresh events; the spinner stays visible until
        // setRefreshing(false) is called.
        refreshLayout.setOnRefreshListener(presenter);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and then set to null so this activity drops its
        // reference; viewPresenter stays assigned.
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    private void bindWithViews() {
        setSupportActionBar(findViewById(R.id.activity_route_toolbar));

        llRouteHolder = findViewById(R.id.activity_route_holder);
        fromLayout = findViewById(R.id.activity_route_fromLayout);
        toLayout = findViewById(R.id.activity_route_toLayout);
        etFrom = findViewById(R.id.activity_route_fromField);
        etTo = findViewById(R.id.activity_route_toField);
        refreshLayout = findViewById(R.id.activity_route_refreshLayout);
        recyclerView = findViewById(R.id.activity_route_recycler);
        progressBar = findViewById(R.id.activity_route_progressBar);
    }

    // Тап по меню на актибар
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the up arrow acts, but every item returns true, so every selection is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity without calling super, so this activity is not finished here; the
        // transition uses the enter_no_animation and exit_slide_to_right animations.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    // region ACTIVITY LIFECYCLE

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super for every request code, so the view presenter filters the results
        // itself.
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        viewPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPresenter.onResume();
    }

    // endregion

    // region View.OnClickListener
    @Override
    public void onClick(View v) {
        // A field and its surrounding layout map to the same presenter call, so a tap anywhere on
        // either address input is handled the same way; any other id is ignored.
        switch (v.getId()) {

            case R.id.activity_route_fromField:
            case R.id.activity_route_fromLayout:
                viewPresenter.fromFieldTapped();
                break;

            case R.id.activity_route_toField:
            case R.id.activity_route_toLayout:
                viewPresenter.toFieldTapped();
                break;
        }
    }

    // endregion

    // region VIEW
    @Override
    public void setFirstAddress(String address) {
        this.etFrom.setText(address);
    }

    @Override
    public void setSecondAddress(String address) {
        this.etTo.setText(address);
    }

    @Override
    public void setTaxiListAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showYandexDisabledToast() {
        Toast.makeText(this, R.string.activity_route_yandex_disabled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        // Returns this activity itself for presenter code that needs an Activity.
        return this;
    }

    // endregion
}
