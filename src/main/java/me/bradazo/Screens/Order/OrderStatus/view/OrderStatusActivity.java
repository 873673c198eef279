/*
 * Screen that follows a placed order with a map and a rotating radar shown during the search. It
 * also has a bottom panel that switches between search and taxi-found fragments, a card for the
 * driver's car, a cancel button, status text and dialogs. onCreate builds an OrderStatusPresenter
 * and hands it the map callback, and from then on the presenter drives the screen through the
 * OrderStatusView methods below. Each panel and the card is created once and reused. showFragment
 * swaps them into their frames only while the activity is resumed, and only when a fragment with a
 * different tag is showing.
 */
package me.bradazo.Screens.Order.OrderStatus.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.Date;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.Models.CancelReason;
import me.bradazo.Models.NavigationState;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderSearchViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderTaxiFoundViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.presenter.OrderStatusPresenter;
import me.bradazo.Screens.Order.OrderStatus.presenter.OrderStatusViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.OrderStatusView;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.tools.OrderController;
import me.bradazo.tools.Utility;
import me.bradazo.views.HoleyGradientView;
import me.bradazo.views.OrderCancelDialog;
import me.bradazo.views.RadarView;
import me.bradazo.views.RecyclerBottomSheet;
import me.bradazo.views.StatusDialog;

public class OrderStatusActivity extends BaseActivity implements OrderStatusView, View.OnClickListener {

    /**
     * Tags let showFragment tell which fragment already sits in a frame.
     */
    private static final String FRAGMENT_CABBIE_TAG = "fragment_cabbie_tag";
    private static final String FRAGMENT_SEARCH_TAG = "fragment_search_tag";
    private static final String FRAGMENT_TRIP_TAG = "fragment_trip_tag";

    private FrameLayout bottomHolderFrame, cardsFrame;
    private RadarView radarView;
    private FrameLayout radarHolder;
    private SupportMapFragment mapFragment;
    private ImageView imCancelOrder;
    private ProgressBar bottomProgressBar;
    private HoleyGradientView gradientView;

    private OrderStatusPresenter presenter;
    private OrderStatusViewPresenter viewPresenter;

    private CabbieCardFragment cabbieCardFragment;
    private BottomHolderSearchFragment searchFragment;
    private BottomHolderTaxiFoundFragment taxiFoundFragment;

    private FragmentManager fragmentManager;
    /**
     * True only between onResume and onPause; fragment transactions are skipped outside that
     * window.
     */
    private boolean isRunning = false;
    private TextView tvActualStatus;
    /**
     * Both animators are created lazily by setLocatorVisible; the alpha one is null whenever no
     * fade is running.
     */
    private ObjectAnimator radarRotationAnimator, radarAlphaAnimator;

    /**
     * Created on first use and kept, so later calls only swap its adapter.
     */
    private RecyclerBottomSheet callingSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The panels and the card get their presenter only from newInstance, so none is restored:
        // the new presenter shows them anew.
        super.onCreate(null);

        setContentView(R.layout.activity_order_status);

        OrderController.instance.setNavigationState(NavigationState.Status.bind(this));

        bindWithViews();
        settingWindow();

        bottomProgressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.colorAccentFix), PorterDuff.Mode.SRC_IN);

        // The presenter must exist before getMapAsync below, which hands it the map callback;
        // viewPresenter comes from it and receives cancel taps and resume events.
        presenter = new OrderStatusPresenter(this);
        presenter.orderStatusView = this;
        viewPresenter = presenter.getOrderStatusViewPresenter();

        mapFragment.getMapAsync(presenter);
        // The radar starts fully transparent, so setLocatorVisible(true) fades it in from 0.
        radarHolder.setAlpha(0);
        imCancelOrder.setOnClickListener(this);
    }

    private void bindWithViews() {
        imCancelOrder = findViewById(R.id.activity_order_status_cancelOrder);
        tvActualStatus = findViewById(R.id.activity_order_status_actualStatus);

        bottomProgressBar = findViewById(R.id.activity_order_status_bottomProgressBar);

        bottomHolderFrame = findViewById(R.id.activity_order_status_bottomHolder);
        cardsFrame = findViewById(R.id.activity_order_status_cardsHolder);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_order_status_mapFragment);

        radarHolder = findViewById(R.id.activity_order_status_radarHolder);
        radarView = findViewById(R.id.activity_order_status_radarView);
    }

    private void settingWindow() {
        Window window = getWindow();
        // From KitKat on, the window draws under the system bars with a translucent navigation
        // bar, so the bottom frame is lifted by the bar's height when a bar exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            Resources r = getResources();
            if (Utility.hasNavigationBar(r)) {
                // Built from the plain ViewGroup.LayoutParams type, so only width and height carry
                // over; the bottom-alignment rule is therefore added again.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bottomHolderFrame.getLayoutParams());
                params.setMargins(0, 0, 0, Utility.navigationBarHeight(r));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomHolderFrame.setLayoutParams(params);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // The map fragment is told of resume, pause and low memory explicitly.
        if (mapFragment != null)
            mapFragment.onResume();
        if (viewPresenter != null)
            viewPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on showFragment and removeFragment do nothing, so no transaction is committed
        // after the state is saved.
        isRunning = false;
        if (mapFragment != null)
            mapFragment.onPause();
    }

    @Override
    public void onDestroy() {
        // The rotation repeats forever, so it is cancelled before the presenter is torn down.
        if (radarRotationAnimator != null)
            radarRotationAnimator.cancel();
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapFragment != null)
            mapFragment.onLowMemory();
    }

    /**
     * Back is swallowed: super is not called, so the key never finishes this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon registers this listener, so every click here is a cancel request.
        viewPresenter.cancelOrderTapped();
    }

    /**
     * Replaces whatever is in containerId with fragment under tag, sliding it in from the right
     * when toRight is true and from the left otherwise. If the fragment already there has the same
     * tag, nothing is committed. A repeated showSearchBottomHolder therefore only refreshes the
     * data already given to the fragment, with no new animation. Switching from the search tag to
     * the trip tag replaces the panel.
     */
    private void showFragment(@IdRes int containerId, Fragment fragment, boolean toRight, String tag) {
        if (!isRunning)
            return;

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existingFragment = fragmentManager.findFragmentById(containerId);
        String existingFragmentTag = existingFragment == null ? null : existingFragment.getTag();
        if (existingFragmentTag == null || !existingFragmentTag.contentEquals(tag)) {
            if (toRight)
                transaction.setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_to_left);
            else
                transaction.setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_to_right);
            transaction.replace(containerId, fragment, tag).commit();

        }
    }

    /**
     * Removes fragment with a slide animation; unlike showFragment it does not check what the
     * container holds.
     */
    private void removeFragment(@IdRes int containerId, Fragment fragment, boolean toRight) {
        if (!isRunning)
            return;

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (toRight)
            transaction.setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_to_left);
        else
            transaction.setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_to_right);
        transaction.remove(fragment).commit();
    }

    @Override
    public void setLocatorVisible(boolean visible) {
        float alpha = radarHolder.getAlpha();
        float newAlpha = visible ? 1 : 0;

        // Comparison binds tighter than XOR. The body runs while a fade is running, or when the
        // current state differs from the requested one: alpha 0 with visible true runs, alpha 0.5
        // with visible true and no fade running does not.
        if (radarAlphaAnimator != null || alpha > 0 ^ visible) {
            radarHolder.setAlpha(alpha);

            if (visible) {
                // The rotation animator is built once: 0 to 360 degrees over 3 seconds, repeating
                // forever and reversing, so the radar sweeps back and forth.
                if (radarRotationAnimator == null) {
                    radarRotationAnimator = ObjectAnimator.ofFloat(radarView, View.ROTATION, 0, 360).setDuration(3000);
                    radarRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    radarRotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
                }
                // Started only when idle, so repeated visible calls keep a single rotation going.
                if (!radarRotationAnimator.isStarted() && !radarRotationAnimator.isRunning())
                    radarRotationAnimator.start();
            } else if (radarRotationAnimator != null)
                radarRotationAnimator.cancel();

            // A running fade is cancelled and a new one starts from the current alpha. The field
            // is cleared when the fade ends.
            if (radarAlphaAnimator != null)
                radarAlphaAnimator.cancel();
            // The fade runs for 400 ms from the current alpha, so a fade reversed midway, say at
            // 0.6, continues from 0.6 instead of jumping. It is assigned after the cancel above,
            // because that cancel's end callback nulls the field.
            radarAlphaAnimator = ObjectAnimator.ofFloat(radarHolder, View.ALPHA, alpha, newAlpha).setDuration(400);
            radarAlphaAnimator.addListener(alphaAnimatorListener);
            radarAlphaAnimator.start();
        }
    }

    /**
     * Clearing radarAlphaAnimator on end lets setLocatorVisible fall back to comparing alpha with
     * the request. Cancelling also ends an animator, so a cancelled fade clears the field as well.
     */
    final Animator.AnimatorListener alphaAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            radarAlphaAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    @Override
    public void showSearchBottomHolder(BottomHolderSearchViewPresenter searchPresenter, int cost, Date orderTime, int increasedCost, boolean toRight) {
        // The panel is created once with the first presenter passed; later calls reuse it and
        // ignore the argument.
        if (searchFragment == null)
            searchFragment = BottomHolderSearchFragment.newInstance(searchPresenter);
        // Data is stored before the transaction, so the view reads it when inflated, or is
        // refreshed at once if the panel is already showing.
        searchFragment.updateInfo(cost, orderTime, increasedCost);
        showFragment(R.id.activity_order_status_bottomHolder, searchFragment, toRight, FRAGMENT_SEARCH_TAG);
    }

    @Override
    public void showTaxiFoundBottomHolder(BottomHolderTaxiFoundViewPresenter taxiFoundPresenter, boolean toRight) {
        // Same create-once rule as the search panel.
        if (taxiFoundFragment == null)
            taxiFoundFragment = BottomHolderTaxiFoundFragment.newInstance(taxiFoundPresenter);
        showFragment(R.id.activity_order_status_bottomHolder, taxiFoundFragment, toRight, FRAGMENT_TRIP_TAG);
    }

    @Override
    public void showCabbieCard(OrderStatusResponse.Cabbie cabbie, int approximateTime, boolean bookingNow, boolean toRight) {
        // The card's presenter is this activity's OrderStatusPresenter, not one passed in.
        if (cabbieCardFragment == null)
            cabbieCardFragment = CabbieCardFragment.newInstance(presenter);
        cabbieCardFragment.updateInfo(cabbie, approximateTime, bookingNow);
        showFragment(R.id.activity_order_status_cardsHolder, cabbieCardFragment, toRight, FRAGMENT_CABBIE_TAG);
    }

    @Override
    public void hideCabbieCard() {
        // Passing false slides the card out to the right; nothing happens if the card was never
        // created.
        if (cabbieCardFragment != null) removeFragment(R.id.activity_order_status_cardsHolder, cabbieCardFragment, false);
    }

    @Override
    public void showOrderExpiredAlert(StatusDialog.OnClickListener listener) {
        // A new dialog on each call; the listener receives the tap on its single button.
        StatusDialog dialog = new StatusDialog(this);
        dialog.icon = R.mipmap.big_icon_cross;
        dialog.title = R.string.dialog_status_expired_title;
        dialog.subtitle = R.string.dialog_status_expired_subtitle;
        dialog.buttonTitle = R.string.ok;
        dialog.buttonClickListener = listener;
        dialog.show();
    }

    @Override
    public void showCancelReasonDialog(OrderCancelDialog.Callback callback, CancelReason... cancelReasons) {
        // A fresh dialog on each call, listing the given reasons, with callback handed to it.
        OrderCancelDialog cancelDialog = new OrderCancelDialog(this);
        cancelDialog.callback = callback;
        cancelDialog.setReasons(cancelReasons);
        cancelDialog.show();
    }

    @Override
    public void setCancelButtonVisible(boolean visible) {
        imCancelOrder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showActualStatus(@StringRes int message, @ColorInt int color) {
        // If message is not a string resource, setText throws and both text and colour stay as
        // they were; the cancel icon is still tinted with color.
        try {
            tvActualStatus.setText(message);
            tvActualStatus.setTextColor(color);
        } catch (Resources.NotFoundException ignored) {
        }

        imCancelOrder.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getCardHeight() {
        // Reads the frame's laid-out height, which is 0 before the first layout pass.
        return cardsFrame.getHeight();
    }

    @Override
    public void showCallingBottomSheet(SmartAdapter adapter) {
        if (callingSheet == null) {
            callingSheet = new RecyclerBottomSheet();
            callingSheet.title = getString(R.string.activity_order_status_call_choice);
            callingSheet.closeButtonColor = ContextCompat.getColor(this, R.color.colorAccentFix);
        }
        callingSheet.adapter = adapter;
        // The adapter is notified on every call, even when the sheet is already showing it.
        adapter.notifyDataSetChanged();
        // Shown only when not already added, so repeated calls update the open sheet instead of
        // stacking another.
        if (!callingSheet.isAdded()) callingSheet.show(getSupportFragmentManager(), callingSheet.getTag());
    }

    @Override
    public Activity getActivity() {
        // Returns this activity to callers that hold it as an OrderStatusView.
        return this;
    }
}
