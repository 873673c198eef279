/*
 * Screen where the user types the price they are willing to pay for a ride. On creation it builds
 * a PriceEditPresenter, hands itself over as the view and passes on the launching intent's extras,
 * named by the keys below. The Done button and the keyboard's done action both send the field text
 * to the presenter. The presenter drives the rest through the PriceEditView methods: help text,
 * progress, a confirmation alert and snackbars. The chosen price goes back to the caller as an int
 * under RESULT, with RESULT_OK.
 */
package me.bradazo.Screens.Order.Price.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Order.Price.presenter.PriceEditPresenter;
import me.bradazo.Screens.Order.Price.presenter.PriceEditViewPresenter;
import me.bradazo.Screens.Order.Price.view.protocols.PriceEditView;

public class PriceEditActivity extends BaseActivity implements PriceEditView, TextView.OnEditorActionListener,
        View.OnClickListener {

    /**
     * Keys of the launching intent's extras, read by the presenter; missing ints default to -1 and
     * kid defaults to false.
     */
    public static final String EXTRA_INITIAL_PRICE = "initial_price";
    public static final String EXTRA_KID = "kid";
    public static final String EXTRA_TAXI_CLASS_ID = "taxi_class_id";
    public static final String EXTRA_CITY_ID = "city_id";

    /**
     * Key of the int price put into the result intent.
     */
    public static final String RESULT = "result";

    private PriceEditViewPresenter viewPresenter;
    private PriceEditPresenter presenter;

    private CoordinatorLayout coordinatorLayout;
    private TextView tvHelp;
    private ProgressBar progressBar;
    private TextInputEditText etField;
    private Button btDone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_price_edit);

        // Must run before getSupportActionBar, since it installs the toolbar as the action bar.
        bindWithViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter = new PriceEditPresenter(this);
        // Set before startedForResult so the help text reaches this view.
        presenter.priceEditView = this;

        viewPresenter = presenter.getPriceEditViewPresenter();

        viewPresenter.startedForResult(getIntent().getExtras());

        // Listeners are attached only after the presenter exists, so no tap reaches a null
        // presenter.
        etField.setOnEditorActionListener(this);
        btDone.setOnClickListener(this);
    }

    private void bindWithViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_price_edit_toolbar));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_price_edit_coordinatorLayout);
        tvHelp = (TextView) findViewById(R.id.activity_price_edit_help);
        progressBar = (ProgressBar) findViewById(R.id.activity_price_edit_progressBar);
        etField = (TextInputEditText) findViewById(R.id.activity_price_edit_field);
        btDone = (Button) findViewById(R.id.activity_price_edit_done);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, with the same slide-out animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false and keep the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewPresenter.doneTapped(etField.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        viewPresenter.doneTapped(etField.getText().toString());
    }

    @Override
    public void showHelp(int recommendedPrice) {
        StringBuilder sb = new StringBuilder("Сколько вы готовы заплатить\nза поездку?");

        // A recommendation is appended only when positive, so the -1 or 0 defaults leave the
        // question alone.
        if (recommendedPrice > 0) {
            sb.append(" Мы рекомендуем\nне менее ").append(recommendedPrice).append(" рублей.");
        }

        tvHelp.setText(sb.toString());
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        // Shown progress makes the help text INVISIBLE, keeping its space; hidden progress sets
        // the bar to GONE.
        tvHelp.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBadProbabilityAlert(int probability, int recommendedPrice) {
        // The alert is not cancelable, so the user must pick yes, which returns the recommended
        // price, or no, which returns their own price.
        new AlertDialog.Builder(this)
                .setTitle("Вероятность найти машину по этой цене " + probability + "%")
                .setMessage(getString(R.string.activity_price_edit_probability_msg))
                .setPositiveButton(R.string._yes, (dialog, which) -> viewPresenter.priceConfirmed(true))
                .setNegativeButton(R.string._no, (dialog, which) -> viewPresenter.priceConfirmed(false))
                .setCancelable(false).create().show();
    }

    @Override
    public void showWarningUnknownError() {
        Snackbar.make(coordinatorLayout, R.string.somethink_wrong, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showWarningNoInternetConnection() {
        Snackbar.make(coordinatorLayout, R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
