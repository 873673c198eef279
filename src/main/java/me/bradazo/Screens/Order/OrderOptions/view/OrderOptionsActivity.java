/*
 * Shows and edits car options for an order and hands the final choice back to the screen that
 * started it. onCreate binds the views, creates the presenter and gives it this screen as its
 * view. It then starts the presenter with the intent extras. From then on, switch and click events
 * go to the presenter as calls. The presenter in turn drives the switch states, the visibility of
 * the seat list and the bottom sheet of seat types through the setters below. Confirming from the
 * menu sends the typed comment, then asks the presenter to set the result and finish.
 */
package me.bradazo.Screens.Order.OrderOptions.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderOptions.presenter.OrderOptionsPresenter;
import me.bradazo.Screens.Order.OrderOptions.presenter.OrderOptionsViewPresenter;
import me.bradazo.Screens.Order.OrderOptions.view.protocols.OrderOptionsView;
import me.bradazo.views.RecyclerBottomSheet;

public class OrderOptionsActivity extends BaseActivity implements OrderOptionsView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Intent keys. The presenter reads and writes the same literal strings, so renaming one here
     * means changing it there too.
     */
    public static final String RESULT = "options_result";
    public static final String EXTRA_CAR_OPTIONS = "car_options";
    public static final String EXTRA_CITY_ID = "city_id";

    private OrderOptionsPresenter presenter;
    private OrderOptionsViewPresenter viewPresenter;

    private LinearLayout llBabySeatHolder;
    private RelativeLayout llBabySeatItemsHolder;

    private TextView tvBabySeatPrice;
    private TextView tvAddBaby;

    private RecyclerView rvBabySeats;
    /**
     * Used both to show the sheet and to find it again in onCreate, so the two uses must match.
     */
    private static final String BABY_SEAT_SHEET_TAG = "baby_seat_sheet";
    /**
     * One sheet per activity, reused for every add and edit and taken back after recreation.
     */
    private RecyclerBottomSheet babySeatSheet;

    private SwitchCompat scBabySeat;
    private SwitchCompat scCheck;
    private SwitchCompat scSpecNumber;
    private SwitchCompat scNoSmocking;
    private SwitchCompat scBaggage;

    private EditText etComment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babySeatSheet = (RecyclerBottomSheet) getSupportFragmentManager().findFragmentByTag(BABY_SEAT_SHEET_TAG);
        if (babySeatSheet == null) babySeatSheet = new RecyclerBottomSheet();
        setContentView(R.layout.activity_order_options);
        bindWithViews();

        rvBabySeats.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Non-null only because bindWithViews has already installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llBabySeatHolder.setOnClickListener(this);
        tvAddBaby.setOnClickListener(this);

        scBabySeat.setOnCheckedChangeListener(this);
        scCheck.setOnCheckedChangeListener(this);
        scSpecNumber.setOnCheckedChangeListener(this);
        scNoSmocking.setOnCheckedChangeListener(this);
        scBaggage.setOnCheckedChangeListener(this);

        presenter = new OrderOptionsPresenter(this);
        presenter.orderOptionsView = this;
        viewPresenter = presenter.getOrderOptionsViewPresenter();

        babySeatSheet.title = getString(R.string.activity_order_options_choose_babyseat);
        // Tells the presenter about each sheet close so it can re-sync the seat switch.
        babySeatSheet.dismissListener = presenter;
        babySeatSheet.closeButtonColor = ContextCompat.getColor(this, R.color.colorAccentFix);

        viewPresenter.startedForResult(getIntent().getExtras());
    }

    private void bindWithViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_order_options_toolbar);
        setSupportActionBar(toolbar);

        llBabySeatHolder = (LinearLayout) findViewById(R.id.activity_order_options_babySeatHolder);
        llBabySeatItemsHolder = (RelativeLayout) findViewById(R.id.activity_order_options_babySeatListHolder);

        tvBabySeatPrice = (TextView) findViewById(R.id.activity_order_options_babySeatPrice);
        tvAddBaby = (TextView) findViewById(R.id.activity_order_options_addBabySeat);

        rvBabySeats = (RecyclerView) findViewById(R.id.activity_order_options_babySeatRecycler);

        scBabySeat = (SwitchCompat) findViewById(R.id.activity_order_options_babySeat);
        scCheck = (SwitchCompat) findViewById(R.id.activity_order_options_check);
        scSpecNumber = (SwitchCompat) findViewById(R.id.activity_order_options_specNumber);
        scNoSmocking = (SwitchCompat) findViewById(R.id.activity_order_options_nonsmocking);
        scBaggage = (SwitchCompat) findViewById(R.id.activity_order_options_baggage);

        etComment = (EditText) findViewById(R.id.activity_order_options_comment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nemu_order_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including unknown ones.
        switch (item.getItemId()) {
            case R.id.menu_order_options_check:
                // The comment is read only here, before doneTapped, so the returned options carry
                // the text as it stands at confirmation.
                viewPresenter.commentChanged(etComment.getText().toString());
                viewPresenter.doneTapped();
                break;
            case android.R.id.home:
                // Up goes through onBackPressed so both ways out share the slide-right animation.
                // Neither sets a result.
                onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.activity_order_options_babySeat:
                presenter.babySeatOptionChecked(b);
                break;
            case R.id.activity_order_options_check:
                presenter.checkOptionChecked(b);
                break;
            case R.id.activity_order_options_specNumber:
                presenter.specNumberOptionChecked(b);
                break;
            case R.id.activity_order_options_nonsmocking:
                presenter.noSmockingOptionChecked(b);
                break;
            case R.id.activity_order_options_baggage:
                presenter.baggageOptionChecked(b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_order_options_babySeatHolder:
                // Tapping the seat row flips the switch, which reaches onCheckedChanged and so
                // babySeatOptionChecked.
                scBabySeat.setChecked(!scBabySeat.isChecked());
                break;
            case R.id.activity_order_options_addBabySeat:
                presenter.addSeatTapped();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBabySeatAdapter(RecyclerView.Adapter adapter) {
        rvBabySeats.setAdapter(adapter);
    }

    @Override
    public void setBabySeatSheetAdapter(SmartAdapter adapter) {
        // Assigned on every onCreate, including to a sheet found again after recreation.
        babySeatSheet.adapter = adapter;
    }

    @Override
    public void setBabySeatOptionChecked(boolean isChecked) {
        // The listener is removed around setChecked so a change made by the presenter is not
        // echoed back. For example, after a seat is added the count becomes 1 and the switch is
        // set on, which would otherwise call babySeatOptionChecked(true) and reopen the sheet. The
        // price text turns to the accent color when on and gray when off.
        scBabySeat.setOnCheckedChangeListener(null);
        scBabySeat.setChecked(isChecked);
        scBabySeat.setOnCheckedChangeListener(this);

        tvBabySeatPrice.setTextColor(isChecked
                ? ContextCompat.getColor(this, R.color.colorAccentFix)
                : ContextCompat.getColor(this, R.color.textGray));
    }

    @Override
    public void setSeatsHolderVisible(boolean isVisible) {
        llBabySeatItemsHolder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddSeatVisible(boolean isVisible) {
        tvAddBaby.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBabySeatSheet() {
        // The isAdded check keeps the same fragment from being shown twice, for example when both
        // the switch and the add link ask for it.
        if(!babySeatSheet.isAdded()) babySeatSheet.show(getSupportFragmentManager(), BABY_SEAT_SHEET_TAG);
    }

    @Override
    public void hideBabySeatSheet() {
        babySeatSheet.dismiss();
    }

    @Override
    public void setCheckOptionChecked(boolean isChecked) {
        // Same mute, set and restore pattern as the seat switch, so initial state pushed by the
        // presenter does not come back to it as a toggle.
        scCheck.setOnCheckedChangeListener(null);
        scCheck.setChecked(isChecked);
        scCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void setSpecNumberOptionChecked(boolean isChecked) {
        scSpecNumber.setOnCheckedChangeListener(null);
        scSpecNumber.setChecked(isChecked);
        scSpecNumber.setOnCheckedChangeListener(this);
    }

    @Override
    public void setNoSmockingOptionChecked(boolean isChecked) {
        scNoSmocking.setOnCheckedChangeListener(null);
        scNoSmocking.setChecked(isChecked);
        scNoSmocking.setOnCheckedChangeListener(this);
    }

    @Override
    public void setBaggageOptionChecked(boolean isChecked) {
        scBaggage.setOnCheckedChangeListener(null);
        scBaggage.setChecked(isChecked);
        scBaggage.setOnCheckedChangeListener(this);
    }

    @Override
    public void setComment(String comment) {
        etComment.setText(comment);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
