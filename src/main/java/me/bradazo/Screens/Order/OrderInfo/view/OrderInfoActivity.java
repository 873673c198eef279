/*
 * Shows the details of one order. onCreate inflates the layout, binds the views, enables the back
 * arrow, styles the route drawing and sets up a two-column options grid. It then creates the
 * presenter, attaches itself as the presenter's view and passes in the Intent extras. The
 * presenter calls back into the show methods, each of which hides a field together with its title
 * when the value is empty and shows both otherwise. Leaving the screen, by the arrow or by back,
 * plays a slide-to-right exit.
 */
package me.bradazo.Screens.Order.OrderInfo.view;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderInfo.presenter.OrderInfoPresenter;
import me.bradazo.Screens.Order.OrderInfo.presenter.OrderInfoViewPresenter;
import me.bradazo.Screens.Order.OrderInfo.view.protocols.OrderInfoView;
import me.bradazo.tools.Utility;
import me.bradazo.views.RouteLayout;

public class OrderInfoActivity extends BaseActivity implements OrderInfoView {

    /**
     * Keys the launcher must use with the types the presenter reads: parcelable AddressProvider
     * for both points, strings for car brand, color and number, ints for waiting, cost, payment
     * method and taxi class, a long for the order date, a boolean for booking now and a parcelable
     * CarOptions for options.
     */
    public static final String EXTRA_POINT_FROM = "extra_point_from";
    public static final String EXTRA_POINT_TO = "extra_point_to";
    public static final String EXTRA_CAR_BRAND = "extra_car_brand";
    public static final String EXTRA_CAR_COLOR = "extra_car_color";
    public static final String EXTRA_CAR_NUMBER = "extra_car_number";
    public static final String EXTRA_WAITING = "extra_waiting";
    public static final String EXTRA_COST = "extra_cost";
    public static final String EXTRA_PAYMENT_METHOD = "extra_payment_method";
    public static final String EXTRA_ORDER_DATE = "extra_order_date";
    public static final String EXTRA_BOOKING_NOW = "extra_booking_now";
    public static final String EXTRA_TAXI_CLASS = "extra_taxi_class";
    public static final String EXTRA_OPTIONS = "extra_options";

    private RouteLayout routeLayout;
    private RecyclerView rvOptions;
    private TextView tvCommentTitle;
    private TextView tvComment;
    private TextView tvFromLocality;
    private TextView tvFromAddress;
    private TextView tvToLocality;
    private TextView tvToAddress;
    private TextView tvCarBrand;
    private TextView tvCarBrandTitle;
    private TextView tvCarNumber;
    private TextView tvCarNumberTitle;
    private TextView tvWaiting;
    private TextView tvWaitingTitle;

    /**
     * Both fields point to the same object; viewPresenter is its interface view.
     */
    private OrderInfoPresenter presenter;
    private OrderInfoViewPresenter viewPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);

        // Must run first, because it installs the toolbar that getSupportActionBar returns on the
        // next line.
        bindWithViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        routeLayout.applySettings(21, 14, 2, ContextCompat.getColor(this, R.color.colorAccentFix), Color.WHITE);

        // Two spans match the half-width sizing in the presenter's row items.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvOptions.setLayoutManager(layoutManager);

        this.presenter = new OrderInfoPresenter(this);
        // Must be set before startedWithExtras, or the presenter returns without showing anything.
        this.presenter.orderInfoView = this;
        this.viewPresenter = this.presenter.getOrderInfoViewPresenter();
        // getExtras is null when the Intent carries no extras, and the presenter then leaves every
        // view unchanged.
        this.viewPresenter.startedWithExtras(getIntent().getExtras());
    }


    private void bindWithViews()
    {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_order_info_toolbar));
        routeLayout = (RouteLayout) findViewById(R.id.activity_order_info_routeHolder);
        tvCommentTitle = (TextView) findViewById(R.id.activity_order_info_commentTitle);
        tvComment = (TextView) findViewById(R.id.activity_order_info_comment);
        tvFromAddress = (TextView) findViewById(R.id.activity_order_info_fromAddress);
        tvFromLocality = (TextView) findViewById(R.id.activity_order_info_fromLocality);
        tvToAddress = (TextView) findViewById(R.id.activity_order_info_toAddress);
        tvToLocality = (TextView) findViewById(R.id.activity_order_info_toLocality);
        rvOptions = (RecyclerView) findViewById(R.id.activity_order_info_recyclerOptions);
        tvCarBrand = (TextView) findViewById(R.id.activity_order_info_carBrand);
        tvCarBrandTitle = (TextView) findViewById(R.id.activity_order_info_carBrandTitle);
        tvCarNumber = (TextView) findViewById(R.id.activity_order_info_carNumber);
        tvCarNumberTitle = (TextView) findViewById(R.id.activity_order_info_carNumberTitle);
        tvWaiting = (TextView) findViewById(R.id.activity_order_info_waiting);
        tvWaitingTitle = (TextView) findViewById(R.id.activity_order_info_waitingTitle);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar arrow goes through onBackPressed so that it gets the same exit animation.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, replacing the default transition
        // with a slide to the right.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }


    //region OrderInfoView

    @Override
    public void showPointFrom(@Nullable String locality, @Nullable String addressLine)
    {
        // The value named locality fills the main address field and falls back to the
        // unknown-address text when null or empty; addressLine fills the second line, which is
        // hidden when empty.
        tvFromAddress.setText(locality == null || locality.isEmpty()? getString(R.string.activity_order_info_addressUnknown) : locality);

        if(addressLine != null && !addressLine.isEmpty()) {
            tvFromLocality.setText(addressLine);
            tvFromLocality.setVisibility(View.VISIBLE);
        }
        else tvFromLocality.setVisibility(View.GONE);
    }

    @Override
    public void showPointTo(@Nullable String locality, @Nullable String addressLine)
    {
        // Same rules as the starting point, applied to the destination fields.
        tvToAddress.setText(locality == null || locality.isEmpty()? getString(R.string.activity_order_info_addressUnknown) : locality);

        if(addressLine != null && !addressLine.isEmpty()) {
            tvToLocality.setText(addressLine);
            tvToLocality.setVisibility(View.VISIBLE);
        }
        else tvToLocality.setVisibility(View.GONE);
    }


    @Override
    public void showComment(@Nullable String comment) {

        // A null or empty comment hides both the title and the text.
        if(comment == null || comment.isEmpty())
        {
            tvCommentTitle.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
        }
        else
        {
            tvComment.setText(comment);
            tvComment.setVisibility(View.VISIBLE);
            tvCommentTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOptionsAdapter(RecyclerView.Adapter adapter)
    {
        this.rvOptions.setAdapter(adapter);
    }


    //region Car info

    @Override
    public void showCarBrand(@Nullable String model, @Nullable String color)
    {
        // The color comes first, followed by a space, then the model, so color "white" with model
        // "X" gives "white X". With only a model the text is just the model; with neither, the
        // field and its title are hidden.
        StringBuilder carBrandBuilder = new StringBuilder();

        if(color != null && color.length() > 0)
        {
            carBrandBuilder.append(color);
            carBrandBuilder.append(" ");

        }

        if(model != null && model.length() > 0)
        {
            carBrandBuilder.append(model);
        }

        if(carBrandBuilder.length() > 0)
        {
            this.tvCarBrand.setText(carBrandBuilder.toString());
            this.tvCarBrand.setVisibility(View.VISIBLE);
            this.tvCarBrandTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            this.tvCarBrandTitle.setVisibility(View.GONE);
            this.tvCarBrand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCarNumber(@Nullable String number)
    {
        // Whatever the formatter returns decides visibility: null or empty hides the number and
        // its title.
        String formattedNumber = Utility.formattedCarNumber(number);

        if(formattedNumber == null || formattedNumber.isEmpty())
        {
            tvCarNumberTitle.setVisibility(View.GONE);
            tvCarNumber.setVisibility(View.GONE);
        }
        else
        {
            tvCarNumber.setText(formattedNumber);
            tvCarNumberTitle.setVisibility(View.VISIBLE);
            tvCarNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWaiting(int waitingMinutes)
    {
        // Zero and the -1 "missing" default hide the field; 5 shows "5 мин.".
        if(waitingMinutes > 0)
        {
            this.tvWaiting.setText(waitingMinutes + " мин.");
            this.tvWaiting.setVisibility(View.VISIBLE);
            this.tvWaitingTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            this.tvWaiting.setVisibility(View.GONE);
            this.tvWaitingTitle.setVisibility(View.GONE);
        }
    }


    //endregion


    //endregion
}
