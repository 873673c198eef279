/*
 * Runs the user cabinet screen. It binds the layout's views, sends taps to a view presenter, and
 * takes profile, payment and notification data back through the UserCabinetView callbacks.
 * onCreate binds the views and wires the listeners first. It then builds UserCabinetPresenter,
 * registers itself as that presenter's view, and fetches the view presenter, which is initialised
 * from the intent extras. Two rows depend on shared state: the device-ID row reads a flag on
 * CityManager.instance, and the transfer rows in onResume read CityManager and a status number
 * stored in AppSettings.
 */
package me.bradazo.Screens.UserCabinet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.UserCabinet.presenter.UserCabinetPresenter;
import me.bradazo.Screens.UserCabinet.presenter.UserCabinetViewPresenter;
import me.bradazo.Screens.UserCabinet.view.protocols.UserCabinetView;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.views.BottomSheetDialog;
import me.bradazo.views.RecyclerBottomSheet;

import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;

public class UserCabinetActivity extends BaseActivity implements UserCabinetView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Public key for an intent extra; onCreate does not read it here but hands the whole extras
     * bundle to the view presenter.
     */
    public static final String EXTRA_LOCALITY = "extra_locality";
    /**
     * One mask instance is kept for the activity's lifetime and reused by every showPhone call.
     */
    private final Mask phoneMask = new MaskImpl(PredefinedSlots.RUS_PHONE_NUMBER, true);
    private UserCabinetPresenter presenter;
    private RelativeLayout rlUserHolder, rlServiceHolder, rlDeviceIDs, layoutVersion;
    private TextView tvName, tvPhone, tvPayment, tvHistory, tvProvidersCount, tvFavorites, tvShareApp, tvFeedback, tvVersion, tvRateApp, tvUserAreement, tvDeviceIDs, tvPrivacyPolicy, tvTransfer;
    private FrameLayout tvTransferDefined;
    private LinearLayout llPayment, llProviders, llNotif;
    private ImageView ivPayment, ivNotif;
    private BottomSheetDialog bindCardDialog;
    private UserCabinetViewPresenter viewPresenter;
    private RecyclerBottomSheet paymentsSheet;
    private SwitchCompat scNotif;

    private TextView tvLogin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cabinet);
        // Must follow setContentView, because findViewById only searches the inflated layout; it
        // also installs the toolbar as the action bar, which getSupportActionBar on the next line
        // depends on.
        bindWithViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvVersion.setText(getString(R.string.activity_user_cabinet_app_version) + " 1.5.68");

        tvName.setOnClickListener(this);
        llPayment.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        llProviders.setOnClickListener(this);
        tvFavorites.setOnClickListener(this);
        tvShareApp.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvRateApp.setOnClickListener(this);
        llNotif.setOnClickListener(this);
        tvUserAreement.setOnClickListener(this);
        rlDeviceIDs.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvTransfer.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvTransferDefined.setOnClickListener(this);
        // A long press on the bottom holder sets the device-data flag on the shared CityManager
        // instance and redraws the row. Because the flag is not local, it stays set beyond this
        // screen. Returning false marks the long press as not consumed.
        layoutVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CityManager.instance.isShowDeviceData = true;
                updateInfo();
                return false;
            }
        });
        scNotif.setOnCheckedChangeListener(this);
        // Order matters: the view presenter exists only after the presenter is built, and
        // updateInfo calls viewPresenter.deviceIDsText, so it must run last. getExtras returns
        // null when the intent has no extras, so init may receive null.
        presenter = new UserCabinetPresenter(this);
        presenter.userCabinetView = this;
        viewPresenter = presenter.getUserCabinetViewPresenter();
        viewPresenter.init(getIntent().getExtras());
        updateInfo();
    }

    /**
     * Shows the device-ID row with the presenter's text only while the shared flag is set;
     * otherwise the row is GONE and takes no space.
     */
    private void updateInfo() {
        if (CityManager.instance.isShowDeviceData) {
            rlDeviceIDs.setVisibility(View.VISIBLE);
            tvDeviceIDs.setText(viewPresenter.deviceIDsText());
        } else {
            rlDeviceIDs.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputed on every resume, so a status saved by a tap takes effect when the screen comes
     * back. Both transfer views are hidden when there are no transfer providers or the API level
     * is below 21. Otherwise the stored status decides: 2 shows the framed variant and keeps the
     * text row INVISIBLE so it still reserves space; 3 or more shows only the text row; any
     * smaller value hides both.
     */
    @Override public void onResume() {
        super.onResume();
        if (CityManager.instance.isTransferProvidersEmpty()) {
            tvTransferDefined.setVisibility(View.GONE);
            tvTransfer.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                tvTransferDefined.setVisibility(View.GONE);
                tvTransfer.setVisibility(View.GONE);
            } else {
                if (AppSettings.hideTransferInfoStatus(AppSettings.preferences(this)) == 2) {
                    tvTransferDefined.setVisibility(View.VISIBLE);
                    tvTransfer.setVisibility(View.INVISIBLE);
                } else if (AppSettings.hideTransferInfoStatus(AppSettings.preferences(this)) > 2) {
                    tvTransferDefined.setVisibility(View.GONE);
                    tvTransfer.setVisibility(View.VISIBLE);
                } else {
                    tvTransferDefined.setVisibility(View.GONE);
                    tvTransfer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown here.
     */
    private void bindWithViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_user_cabinet_toolbar));
        rlUserHolder = (RelativeLayout) findViewById(R.id.activity_user_cabinet_userHolder);
        rlDeviceIDs = (RelativeLayout) findViewById(R.id.activity_user_cabinet_deviceIDsLayout);
        tvName = (TextView) findViewById(R.id.activity_user_cabinet_name);
        tvPhone = (TextView) findViewById(R.id.activity_user_cabinet_phone);
        rlServiceHolder = (RelativeLayout) findViewById(R.id.activity_user_cabinet_serviceHolder);
        llPayment = (LinearLayout) findViewById(R.id.activity_user_cabinet_paymentItem);
        ivPayment = (ImageView) findViewById(R.id.activity_user_cabinet_paymentIcon);
        tvPayment = (TextView) findViewById(R.id.activity_user_cabinet_paymentMethod);
        tvHistory = (TextView) findViewById(R.id.activity_user_cabinet_history);
        llProviders = (LinearLayout) findViewById(R.id.activity_user_cabinet_providers);
        tvProvidersCount = (TextView) findViewById(R.id.activity_user_cabinet_providersCount);
        tvFavorites = (TextView) findViewById(R.id.activity_user_cabinet_favorites);

        tvTransfer = (TextView) findViewById(R.id.activity_transfer);
        tvTransferDefined = (FrameLayout) findViewById(R.id.activity_transfer_defined);
        tvShareApp = (TextView) findViewById(R.id.activity_user_cabinet_share);
        tvFeedback = (TextView) findViewById(R.id.activity_user_cabinet_feedback);
        tvRateApp = (TextView) findViewById(R.id.activity_user_cabinet_rate);
        tvPrivacyPolicy = (TextView) findViewById(R.id.activity_privacy_policy);
        llNotif = (LinearLayout) findViewById(R.id.activity_user_cabinet_notifHolder);
        ivNotif = (ImageView) findViewById(R.id.activity_user_cabinet_notifIcon);
        scNotif = (SwitchCompat) findViewById(R.id.activity_user_cabinet_notifSwitch);
        tvUserAreement = (TextView) findViewById(R.id.activity_user_cabinet_agreement);
        tvVersion = (TextView) findViewById(R.id.activity_user_cabinet_version);
        tvDeviceIDs = (TextView) findViewById(R.id.activity_user_cabinet_deviceIDs);
        layoutVersion = (RelativeLayout) findViewById(R.id.activity_user_cabinet_bottomHolder);
        tvLogin = (TextView) findViewById(R.id.activity_user_cabinet_login);
    }

    /**
     * The presenter is released before the superclass tears the activity down; the field is
     * cleared so the activity no longer holds it.
     */
    @Override
    protected void onDestroy() {
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so the given animations replace
        // the default closing transition.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_left);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The toolbar's up arrow is routed through onBackPressed so it gets the same exit animation;
     * the superclass result is still returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every clickable view registered in onCreate has a case here, matched by view id; unknown ids
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_privacy_policy:

                viewPresenter.privacyPolicyTapped();
                break;
            case R.id.activity_transfer:
            case R.id.activity_transfer_defined:
                // Both transfer views share one branch. Tapping the framed variant first saves
                // status 3 with a synchronous commit, so the next onResume shows the plain text
                // row instead. Example: status 2 shows the frame; after a tap, status 3 shows only
                // tvTransfer.
                if (v.getId() == R.id.activity_transfer_defined) {
                    AppSettings.saveHideTransferInfoStatus(AppSettings.editor(UserCabinetActivity.this), 3)
                            .commit();
                }
                viewPresenter.transferTapped();
                break;
            case R.id.activity_user_cabinet_agreement:
                viewPresenter.userAgreementTapped();
                break;
            case R.id.activity_user_cabinet_deviceIDsLayout:
                viewPresenter.deviceIDsTapped();
                break;
            case R.id.activity_user_cabinet_favorites:
                viewPresenter.favoritesTapped();
                break;
            case R.id.activity_user_cabinet_feedback:
                viewPresenter.feedbackTapped();
                break;
            case R.id.activity_user_cabinet_history:
                viewPresenter.historyTapped();
                break;
            case R.id.activity_user_cabinet_login:
                viewPresenter.loginTapped();
                break;
            case R.id.activity_user_cabinet_name:
                viewPresenter.nameTapped();
                break;
            case R.id.activity_user_cabinet_notifHolder:
                // Tapping the row just flips the switch; the switch then fires onCheckedChanged,
                // so row taps and switch taps reach the presenter by the same path.
                scNotif.setChecked(!scNotif.isChecked());
                break;
            case R.id.activity_user_cabinet_paymentItem:
                viewPresenter.paymentTapped();
                break;
            case R.id.activity_user_cabinet_providers:
                viewPresenter.providersTapped();
                break;
            case R.id.activity_user_cabinet_rate:
                viewPresenter.rateAppTapped();
                break;
            case R.id.activity_user_cabinet_share:
                viewPresenter.shareAppTapped();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change of the switch reaches the presenter here, whether it comes from a user tap or
        // from a setChecked call made elsewhere.
        viewPresenter.notifItemChanged(isChecked);
    }

    /**
     * When logged out, the user, payment and notification sections are removed from the layout
     * (GONE), not just made invisible.
     */
    @Override public void updateItems(boolean logged) {
        rlUserHolder.setVisibility(logged ? View.VISIBLE : View.GONE);
        llPayment.setVisibility(logged ? View.VISIBLE : View.GONE);
        llNotif.setVisibility(logged ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLoginMenuItem(boolean logged) {
        // The same view serves as both login and logout entry; only its label changes, and taps go
        // to loginTapped either way.
        tvLogin.setText(logged ? R.string.activity_user_cabinet_logout : R.string.activity_user_cabinet_login);
    }

    @Override public void showName(String name) {
        String toShow = null;
        // A null or empty name falls back to the placeholder string, so the name view is never
        // left blank.
        if (name == null || name.length() <= 0) {
            toShow = getString(R.string.activity_user_cabinet_no_name);
        } else {
            toShow = name;
        }
        tvName.setText(toShow);
    }

    @Override public void showPhone(String phone) {
        // The raw phone text is fed into the shared mask, and the masked string is what gets
        // displayed.
        phoneMask.insertFront(phone);
        tvPhone.setText(phoneMask.toString());
    }

    @Override public void showPaymentMethod(String name, @DrawableRes int iconId) {
        ivPayment.setImageResource(iconId);
        tvPayment.setText(name);
    }

    @Override public void showTaxiAppsCount(int total, int count) {
        // Shown as count over total, so count 3 with total 7 displays "3/7".
        tvProvidersCount.setText(count + "/" + total);
    }

    @Override public void setNotificationsEnabled(boolean enabled) {
        // Only the icon changes here; the switch's checked state is not touched.
        ivNotif.setImageResource(enabled ? R.drawable.ic_notif : R.drawable.ic_sleep);
    }

    /**
     * Returns the superclass manager unchanged and only widens access to public.
     */
    @Override public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override public void showPayCardUnbindFail() {
        // Posting through a view queues the dialog on the UI thread, so the presenter may call
        // this from another thread. The dialog cannot be cancelled by back or an outside tap; only
        // the OK button, whose listener does nothing, dismisses it.
        tvRateApp.post(new Runnable() {
            @Override public void run() {
                new AlertDialog.Builder(UserCabinetActivity.this)
                        .setMessage(R.string.activity_user_cabinet_paycard_unbind_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> { })
                        .create()
                        .show();
            }
        });
    }

    @Override public void showCopied() {
        // Fixed Russian text meaning "Copied", shown as a short toast.
        Toast.makeText(this, "Скопировано", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
