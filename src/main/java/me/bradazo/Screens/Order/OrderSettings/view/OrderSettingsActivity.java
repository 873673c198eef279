/*
 * Runs the order-settings screen as a passive view. onCreate binds the layout widgets, sets up
 * both lists and sends every tap through onClick to the view presenter. It then hands the
 * launching intent's extras to that presenter. The presenter drives the screen back through the
 * OrderSettingsView methods: it supplies list adapters, toggles visibility, swaps the price
 * spinner for the price, and opens the time sheet, dialogs and snackbars. Activity results and
 * permission results go to the same view presenter. The presenter references exist only from
 * onCreate until onDestroy.
 */
package me.bradazo.Screens.Order.OrderSettings.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.bradazo.Adapters.Decorators.HorizontalFillingDecorator;
import me.bradazo.Adapters.Decorators.StepsItemDecorator;
import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderSettings.presenter.OrderSettingsPresenter;
import me.bradazo.Screens.Order.OrderSettings.presenter.OrderSettingsViewPresenter;
import me.bradazo.Screens.Order.OrderSettings.view.protocols.OrderSettingsView;
import me.bradazo.views.RecyclerBottomSheet;

/**
 * Implements the view contract itself and is the single click listener for all six tappable
 * widgets, which it tells apart by view id.
 */
public class OrderSettingsActivity extends BaseActivity implements OrderSettingsView,
        View.OnClickListener {

    /**
     * Keys for launch extras. onCreate does not read them here; it passes the whole extras bundle,
     * which is null when the intent carries none, to the view presenter.
     */
    public static final String EXTRA_INITIAL_CITY_ID = "initial_city_id";
    public static final String EXTRA_FIRST_ADDRESS = "first_address";
    public static final String EXTRA_SECOND_ADDRESS = "second_address";
    public static final String EXTRA_PRICE = "extra_cost";

    private OrderSettingsPresenter presenter;
    private OrderSettingsViewPresenter viewPresenter;

    private RecyclerView rvTaxiClasses;
    private RecyclerView rvPoints;
    private TextView tvAddPoint;
    private TextView tvTime;
    private TextView tvOptionsCounter;
    private LinearLayout llCarOptions;
    private LinearLayout llPrice;
    private LinearLayout llPaymentMethod;
    private LinearLayout llPaymentItem;
    private ImageView ivPaymantIcon;
    private TextView tvPrice;
    private TextView tvPaymentMethod;
    private ProgressBar priceProgressBar;
    private Button btMakeOrder;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Created lazily by timeOptionsSheet() and reused for every show and hide, so its title and
     * close colour are set only once.
     */
    private RecyclerBottomSheet timeOptionsSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_settings);

        // Must run before anything below touches a view. It also installs the toolbar, which is
        // what lets getSupportActionBar return an action bar on the next line.
        bindWithViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the indeterminate spinner with the accent colour; SRC_IN keeps the drawable's
        // shape and replaces its colour.
        priceProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(
                this, R.color.colorAccentFix), PorterDuff.Mode.SRC_IN);

        // Taxi classes scroll horizontally and route points stack vertically; each list gets its
        // own item decorator, the points one drawn in the accent colour.
        rvTaxiClasses.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTaxiClasses.addItemDecoration(new HorizontalFillingDecorator());
        rvPoints.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rvPoints.addItemDecoration(new StepsItemDecorator(
                this,
                25, 16, 2, ContextCompat.getColor(this, R.color.colorAccentFix)
        ));

        tvAddPoint.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        llCarOptions.setOnClickListener(this);
        llPrice.setOnClickListener(this);

        llPaymentMethod.setOnClickListener(this);
        btMakeOrder.setOnClickListener(this);

        // The presenter is created only after every view and listener is ready, and its view is
        // assigned before the extras are handed over. Anything the presenter does on startup
        // therefore finds a fully wired screen.
        presenter = new OrderSettingsPresenter(this);
        viewPresenter = presenter.getViewPresenter();
        presenter.orderSettingsView = this;

        viewPresenter.startedWithExtras(getIntent().getExtras());
    }

    private void bindWithViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_order_settings_toolbar));
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.activity_order_settings_coordinatorLayout);
        rvTaxiClasses = (RecyclerView)findViewById(R.id.activity_order_settings_taxiClasses);
        rvPoints = (RecyclerView)findViewById(R.id.activity_order_settings_points);
        tvAddPoint = (TextView)findViewById(R.id.activity_order_settings_add_point);
        tvTime = (TextView)findViewById(R.id.activity_order_settings_time);
        tvOptionsCounter = (TextView)findViewById(R.id.activity_order_settings_options_counter);
        llCarOptions = (LinearLayout)findViewById(R.id.activity_order_settings_options_holder);
        llPaymentItem = (LinearLayout)findViewById(R.id.activity_order_settings_paymentItem);
        llPrice = (LinearLayout)findViewById(R.id.activity_order_settings_priceHolder);
        llPaymentMethod = (LinearLayout)findViewById(R.id.activity_order_settings_paymentHolder);
        ivPaymantIcon = (ImageView)findViewById(R.id.activity_order_settings_paymentIcon);
        tvPrice = (TextView)findViewById(R.id.activity_order_settings_price);
        tvPaymentMethod = (TextView)findViewById(R.id.activity_order_settings_paymentMethod);
        priceProgressBar = (ProgressBar)findViewById(R.id.activity_order_settings_priceProgressBar);
        btMakeOrder = (Button)findViewById(R.id.activity_order_settings_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources before both references are cleared.
        presenter.destroy();
        presenter = null;
        viewPresenter = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default closing animation with a slide to the right; the toolbar home arrow
        // reaches this same path.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item falls through to the superclass; only the
        // home arrow does anything.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code, result code and data intent, null included, is forwarded to the view
        // presenter.
        viewPresenter.activityResult(requestCode, resultCode, data);
    }

    private RecyclerBottomSheet timeOptionsSheet() {
        if (timeOptionsSheet == null) {
            timeOptionsSheet = new RecyclerBottomSheet();
            timeOptionsSheet.title = getString(R.string.activity_order_settings_chose_time);
            timeOptionsSheet.closeButtonColor = ContextCompat.getColor(this, R.color.colorAccentFix);
        }

        return timeOptionsSheet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the view presenter after the superclass handling.
        viewPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        // Each case maps one widget id to one view presenter action; any other id is ignored.
        switch (view.getId()) {
            case R.id.activity_order_settings_add_point:
                viewPresenter.addPointTapped();
                break;
            case R.id.activity_order_settings_time:
                viewPresenter.timeTapped();
                break;
            case R.id.activity_order_settings_options_holder:
                viewPresenter.optionsTapped();
                break;
            case R.id.activity_order_settings_priceHolder:
                viewPresenter.priceTapped();
                break;
            case R.id.activity_order_settings_paymentHolder:
                viewPresenter.paymentMethodTapped();
                break;
            case R.id.activity_order_settings_order:
                viewPresenter.makeOrderTapped();
        }
    }

    @Override
    public void setPointsAdapter(RecyclerView.Adapter adapter) {
        rvPoints.setAdapter(adapter);
    }

    @Override
    public void setTaxiClassesAdapter(RecyclerView.Adapter adapter) {
        rvTaxiClasses.setAdapter(adapter);
    }

    @Override
    public void setTaxiClassesVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden widget collapses and frees its space in the
        // layout.
        rvTaxiClasses.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        tvAddPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOrderButtonEnabled(boolean enabled) {
        btMakeOrder.setEnabled(true);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    public void showTimeBottomSheet(SmartAdapter adapter) {
        // The adapter is replaced on each call, but the sheet is shown only when not already
        // added, because showing the same fragment twice throws IllegalStateException.
        RecyclerBottomSheet sheet = timeOptionsSheet();
        sheet.adapter = adapter;
        if (!sheet.isAdded()) {
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        }
    }

    @Override
    public void hideTimeOptionsSheet() {
        timeOptionsSheet().dismiss();
    }

    @Override
    public void setOrderDate(String date) {
        tvTime.setText(date);
    }

    @Override
    public void showCarOptionsCount(int count) {
        // Appending an empty string turns the number into text. For 3 the badge shows "3" and is
        // visible; for 0 or less it is removed from the layout.
        tvOptionsCounter.setText(count + "");
        tvOptionsCounter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPaymentItemVisible(boolean visible) {
        llPaymentItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPaymentNethod(String paymentMethod, @DrawableRes int iconRes) {
        ivPaymantIcon.setImageResource(iconRes);
        tvPaymentMethod.setText(paymentMethod);
    }

    @Override
    public void showPriceLoader() {
        // Swaps the price holder for the spinner; showPrice performs the reverse swap.
        llPrice.setVisibility(View.GONE);
        priceProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPrice(@Nullable String price) {
        // A null price makes the text INVISIBLE, which keeps its space in the holder. The spinner
        // is hidden and the holder is shown either way.
        tvPrice.setVisibility(price == null ? View.INVISIBLE : View.VISIBLE);
        tvPrice.setText(price);
        priceProgressBar.setVisibility(View.GONE);
        llPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlertPermissionRequest() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.actity_order_settings_alert_permission_msg)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    // Opens the system screen for drawing over other apps, scoped to this package
                    // through the package: URI.
                    startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + getPackageName())));
                })
                .create()
                .show();
    }

    @Override
    public void showWarningNoInternetConnection() {
        // Both warnings anchor to the coordinator layout so the snackbar is placed within it.
        Snackbar.make(coordinatorLayout, R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showWarningUnknownError() {
        Snackbar.make(coordinatorLayout, R.string.somethink_wrong, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        // Lets code that holds only the view interface reach the activity instance.
        return this;
    }
}
