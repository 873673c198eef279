/*
 * Runs the onboarding screen that lists taxi apps to install or open, and sits between the view
 * and AppsInstallingModel. onCreate loads the apps from the model and wraps each one in a row
 * model for the adapter, so row positions equal indexes into model.getApps. A tap on a row stores
 * its position in selectedIndex and asks the model for an order id. The model's callback then
 * opens the app at that index and logs the tap to several analytics services. onResume and
 * errorResponse clear the selection and redraw the rows, which hides the progress spinner.
 */
package me.bradazo.Screens.AppsInstalling.presenter;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.annimon.stream.Stream;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.Screens.AppsInstalling.model.AppsInstallingModel;
import me.bradazo.Screens.AppsInstalling.view.AppsInstallingView;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.tools.Utility;
import me.bradazo.gui.activity.MainActivity;

import org.json.JSONObject;

public class AppsInstallingPresenter implements AppsInstallingViewPresenter, AppsInstallingModelPresenter {
    // Subviews
    @Nullable public AppsInstallingView appsInstallingView;

    // Model
    private final AppsInstallingModel model;

    // Int
    private final int SELECTION_NONE = -1;

    // States
    private final Context context;
    /**
     * Acts as a tap lock: while set, taxi taps are ignored. onResume and a failed request reset it. The model
     * callback also uses it to find which app to open.
     */
    private int selectedIndex = SELECTION_NONE;

    // Analytics
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger fbLogger;

    // Adapter
    private final SmartAdapter<AppInstallingItemModel> adapter;

    public AppsInstallingPresenter(final Context context) {
        this.context = context;
        // The model keeps this presenter as the target for its order callbacks.
        this.model = new AppsInstallingModel(context, this);
        this.adapter = new SmartAdapter<>(context);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.fbLogger = AppEventsLogger.newLogger(context);
    }

    public AppsInstallingViewPresenter getViewPresenter() {
        return this;
    }

    /**
     * Clears the model's app list and releases the analytics loggers.
     */
    public void destroy() {
        this.model.destroy();
        this.firebaseAnalytics = null;
        this.fbLogger = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved variation values are restored, with 11 providers and 2 skip used when there is
        // no saved state or no saved key.
        model.variationProviders = savedInstanceState != null ? savedInstanceState.getInt("providers_variation", 11) : 11;
        model.variationSkip = savedInstanceState != null ? savedInstanceState.getInt("skip_variation", 2) : 2;

        // Load taxi info
        model.reloadTaxiApps();

        // Row models are built in the same order as the model's list. This keeps each row position
        // valid as an index for taxiTapped, copyTapped and getTaxiAppAtIndex.
        final List<OnboardingApp> apps = model.getApps();
        final ArrayList<AppInstallingItemModel> itemModels = new ArrayList<>(apps.size());

        for(final OnboardingApp app: apps) {
            itemModels.add(new AppInstallingItemModel(app));
        }

        adapter.setData(itemModels, true);
        // If no view is attached yet, the adapter is not handed to a view here.
        if(appsInstallingView != null) appsInstallingView.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        if(this.appsInstallingView != null) {
            // Skip visibility is worked out again on every resume, because the user may have
            // installed an app while away.
            this.appsInstallingView.setSkipButtonVisible(isSkipButtonVisible());
        }

        // Clearing the selection here unlocks taps. After the redraw, it also hides the spinner on
        // the row that was tapped before leaving.
        this.selectedIndex = SELECTION_NONE;
        this.adapter.notifyDataSetChanged();

        // commit writes the flag synchronously, so it is stored before this method returns.
        AppSettings.setAppsInstallingScreenShown(AppSettings.editor(context)).commit();
    }
    @Override
    public void skipTapped() {
        // Opens the main screen with a slide-in animation. Nothing happens when the view or its
        // activity is gone.
        final Activity activity = appsInstallingView == null ? null : appsInstallingView.getActivity();

        if(activity != null) {
            activity.startActivity(
                new Intent(activity, MainActivity.class),
                ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle()
            );
        }
    }

    // AppsInstallingModelPresenter methods
    @Override
    public void metaOrderIdResponse(final MetaOrderIdResponse response) {
        final Activity activity = this.appsInstallingView == null ? null: appsInstallingView.getActivity();
        // If the selection has already been cleared, getTaxiAppAtIndex receives -1 and returns
        // null, so no app is opened.
        final TaxiApp taxiApp = this.model.getTaxiAppAtIndex(this.selectedIndex);

        if(taxiApp != null) {
            // Analytics are logged only when openApp reports success, and the isDeeplink flag
            // decides which method is logged.
            taxiApp.openApp(activity, response, (result, isDeeplink) -> {
                if (result) {
                    logTaxiLinkOpened(taxiApp, response.order_id, true, isDeeplink);
                }
            });
        }
    }
    @Override
    public void errorResponse() {
        // Clearing the selection lets the user tap again, and the redraw hides the spinner.
        this.selectedIndex = SELECTION_NONE;
        this.adapter.notifyDataSetChanged();
        if(appsInstallingView != null) {
            appsInstallingView.showErrorAlert();
        }
    }

    // Checking
    private boolean isChecked(final TaxiApp taxiApp) {
        // A taxi app counts as checked when its package is installed on the device.
        return Utility.isPackageInstalled(context, taxiApp.packageName);
    }

    // Clicks (with ints)
    private void taxiTapped(final int index) {
        // Taps are ignored while a selection is pending. For example, tapping row 1 and then row 3
        // before a reply sends only row 1's request.
        if (selectedIndex == SELECTION_NONE) {
            final List<OnboardingApp> apps = model.getApps();

            if (index >= 0 && index < apps.size()) {
                final TaxiApp taxiApp = apps.get(index).getTaxiApp();
                // A row without a taxi app is not selected and sends no request.
                if (taxiApp != null) {
                    selectedIndex = index;
                    // Only the tapped row is rebound, which is enough to show its spinner.
                    adapter.notifyItemChanged(index);
                    model.requesOrderId(taxiApp);
                }
            }
        }
    }
    private void copyTapped(final int index) {
        final List<OnboardingApp> apps = model.getApps();

        if (index >= 0 && index < apps.size()) {
            // Nothing is copied, and no alert is shown, when the code is null or no clipboard
            // service is available.
            final String code = apps.get(index).code;
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null && code != null) {
                final ClipData clip = ClipData.newPlainText("Promo Code", code);

                clipboard.setPrimaryClip(clip);

                // Show Alert
                if (appsInstallingView != null) {
                    appsInstallingView.showCopied();
                }
            }
        }
    }

    // Log the external taxi tap to the analytics services
    private void logTaxiLinkOpened(final TaxiApp taxiApp, final int orderId, final boolean validOrderId, final boolean validDeepLink) {
        // The "method" key is added only when validOrderId is true. The single caller passes true,
        // so a deep link logs "deeplink" and a store link logs "appstore_link".
        HashMap<String, Object> eventData = new HashMap<>();

        eventData.put("sluzhba", taxiApp.alias);
        eventData.put("order_id", orderId);
        eventData.put("onboarding", 1);
        if(validOrderId) eventData.put("method", validDeepLink ? "deeplink" : "appstore_link");

        // Amplitude
        Amplitude.getInstance().logEvent("tap_external_taxi", new JSONObject(eventData));

        // AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "tap_external_taxi", eventData);

        // Answers
        Answers.getInstance().logCustom(new CustomEvent("External tap"));

        // Firebase
        Bundle extraData = new Bundle();
        // Firebase receives the event name with an empty parameter bundle.
        firebaseAnalytics.logEvent("tap_external_taxi", extraData);

        // Facebook
        fbLogger.logEvent("tap_external_taxi");
    }

    /**
     * The skip button shows when the model dropped any entry that lacked a taxi app, or when any
     * listed app is already installed.
     */
    private boolean isSkipButtonVisible() {return this.model.hasPreinstalled() || Stream.of(this.model.getApps()).anyMatch(app -> {
        final TaxiApp taxiApp = app.getTaxiApp();
        return taxiApp != null && taxiApp.isInstalled(this.context);
    });}

    // Listeners
    private final View.OnClickListener onClickListener = (view) -> {
        // initViewHolder stores the row position as the view's tag. Tags that are not Integers are
        // ignored.
        final Object tag = view.getTag();

        if (tag instanceof Integer) {
            taxiTapped((Integer)tag);
        }
    };
    /**
     * Uses the same tag scheme as the row listener, read from the copy button.
     */
    private final View.OnClickListener onCopyClickListener = (view) -> {
        final Object tag = view.getTag();

        if (tag instanceof Integer) {
            copyTapped((Integer)tag);
        }
    };

    // Adapter
    private class AppInstallingItemModel extends SmartAdapter.BaseItemModel<AppInstallingViewHolder> {
        /**
         * Each row model wraps one onboarding entry.
         */
        private final OnboardingApp app;

        public AppInstallingItemModel(final OnboardingApp app) {
            super(R.layout.item_app_installing);
            this.app = app;
        }

        @Override
        protected AppInstallingViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppInstallingViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull AppInstallingViewHolder holder, int position) {
            final TaxiApp taxiApp = app.getTaxiApp();

            // A missing or blank icon URL is passed as null, so no download is attempted.
            Picasso.with(context).load(taxiApp == null || taxiApp.iconURL == null || taxiApp.iconURL.trim().isEmpty() ? null : taxiApp.iconURL).fit().centerInside().into(holder.ivIcon);
            holder.tvTitle.setText(taxiApp == null ? "" : taxiApp.name);

            // Installed apps show a check mark instead of the button. With the button gone, their
            // row cannot be tapped to request an order.
            if (taxiApp != null && isChecked(taxiApp)) {
                holder.llButtonHolder.setVisibility(View.GONE);
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.llButtonHolder.setVisibility(View.VISIBLE);
                holder.ivCheck.setVisibility(View.GONE);
            }

            // The spinner shows only on the selected row. SELECTION_NONE is -1, which matches no
            // position.
            holder.progressBar.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The tag and listener are set on every bind because holders are reused for other
            // positions.
            holder.llButtonHolder.setTag(position);
            holder.llButtonHolder.setOnClickListener(onClickListener);

            // The promo block shows only when the description is not blank. Inside it, the code
            // and the copy button show only when the code is also not blank.
            if (app.description != null && !app.description.trim().isEmpty()) {
                holder.tvPromoDescription.setText(app.description);
                if (app.code != null && !app.code.trim().isEmpty()) {
                    holder.tvPromoCode.setText(Html.fromHtml("ПРОМОКОД: <b>" + app.code + "<b/>"));
                    holder.tvPromoCode.setVisibility(View.VISIBLE);
                    holder.btCopy.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPromoCode.setVisibility(View.GONE);
                    holder.btCopy.setVisibility(View.GONE);
                }
                holder.btCopy.setTag(position);
                holder.btCopy.setOnClickListener(onCopyClickListener);
                holder.llPromoHolder.setVisibility(View.VISIBLE);
            }
            else {
                holder.llPromoHolder.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Looks up the row's views once, so binding does not have to search the view tree again.
     */
    private class AppInstallingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final LinearLayout llButtonHolder;
        private final ProgressBar progressBar;
        private final TextView tvInstall;
        private final ImageView ivCheck;
        private final LinearLayout llPromoHolder;
        private final TextView tvPromoDescription;
        private final TextView tvPromoCode;
        private final Button btCopy;

        public AppInstallingViewHolder(View itemView) {
            super(itemView);

            this.ivIcon = (ImageView) itemView.findViewById(R.id.item_app_installing_icon);
            this.tvTitle = (TextView) itemView.findViewById(R.id.item_app_installing_title);
            this.llButtonHolder = (LinearLayout) itemView.findViewById(R.id.item_app_installing_buttonHolder);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.item_app_installing_progressBar);
            this.tvInstall = (TextView) itemView.findViewById(R.id.item_app_installing_buttonTitle);
            this.ivCheck = (ImageView) itemView.findViewById(R.id.item_app_installing_check);
            // Tints the indeterminate spinner white.
            this.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // getLayoutTransition returns null unless the button holder's layout sets a
            // transition, so the item layout must enable layout changes on it. Enabling CHANGING
            // animates the holder's size when its children appear or disappear.
            this.llButtonHolder.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            this.llPromoHolder = (LinearLayout) itemView.findViewById(R.id.item_app_installing_promoHolder);
            this.tvPromoDescription = (TextView) itemView.findViewById(R.id.item_app_installing_promoDescription);
            this.tvPromoCode = (TextView) itemView.findViewById(R.id.item_app_installing_promoCode);
            this.btCopy = (Button) itemView.findViewById(R.id.item_app_installing_copyButton);
        }
    }
}
