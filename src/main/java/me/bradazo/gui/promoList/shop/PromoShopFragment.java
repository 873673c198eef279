/*
 * Shows the promo shop: a RecyclerView whose first row holds the user's bonus balance and whose
 * other rows are promo offers from taxi providers. The fragment inflates its view binding, reads
 * the launch source from its arguments and attaches itself to PromoShopPresenter. The presenter
 * loads the list and drives the screen back through showData, showLoader and updateList. The inner
 * adapter reads the presenter's selected index and balance while binding. It sends every button
 * tap back to the presenter by row position, and the presenter reads that position from the very
 * list it passed to showData.
 */
package me.bradazo.gui.promoList.shop;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentPromoListBinding;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.RemoteConfig;
import me.bradazo.tools.Utility;

import timber.log.Timber;

public class PromoShopFragment extends BaseConnectionFragment implements PromoShopMvpView {

    /**
     * Created together with the fragment and handed to the base class through getPresenter.
     */
    private PromoShopPresenter presenter = new PromoShopPresenter();
    private PromoListAdapter adapter;
    private FragmentPromoListBinding binding;

    /**
     * Argument key for the launch source string; when the key is absent or its value is null, the
     * presenter keeps its own default source.
     */
    public static final String LAUNCH_SHOP_SOURSE          = "launch_shop_sourse";

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPromoListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stays null when the fragment was created without arguments.
        String source = null;
        if(getArguments() != null) {
            source = getArguments().getString(LAUNCH_SHOP_SOURSE);
        }

        adapter = new PromoListAdapter();

        binding.list .setAdapter(adapter);
        // Attached only after the adapter is set, because showData and updateList use the adapter
        // and showData does not check it for null.
        presenter.attachView(this, source);
    }

    @Override
    public void showData(ArrayList<Object> data) {
        Timber.tag("PromoListPres").e("showData   ....... %s", data);
        // The adapter keeps this very list object rather than a copy, so positions it later
        // reports index straight into the presenter's list.
        adapter.setItems(data);
        // The presenter always puts the balance row first, so only more than one item means at
        // least one promo exists; a null list or the balance row alone shows the empty-list text.
        if(data != null && data.size() > 1) {
            binding.emptyListText.setVisibility(View.GONE );
        } else {
            binding.emptyListText.setVisibility(View. VISIBLE);
        }
    }

    @Override
    public void showLoader(boolean showLoader) {
        // Guarded so a layout variant without the progress view is tolerated.
        if(binding.progress != null) {
            binding.progress.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateList() {
        // Rebinds every row without replacing the data; the presenter calls this after changing
        // its selected index, so the per-row progress bars follow that index.
        Timber.tag("PromoListPres").e("updateList()   ....... %s", adapter);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds two row kinds from one mixed list: PromoItem rows use the promo layout and any other
     * object, which is the balance marker string, uses the loyalty layout.
     */
    private class PromoListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private static final int TYPE_PROMO = 0;
        private static final int TYPE_STRING = 1;

        /**
         * Replaced wholesale by setItems, after which it is the presenter's own list.
         */
        private ArrayList<Object> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // A null list from showData yields an empty screen instead of a crash.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a PromoItem, including the balance marker string at index 0,
            // becomes a balance row; that row's title shows the presenter's balance inserted into
            // the balance string resource.
            if (items.get(position) instanceof PromoItem) {
                return TYPE_PROMO;
            } else {
                return TYPE_STRING;
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Null rows are left unbound.
            if(items.get(position) == null) {
                return;
            }
            // The ad label only exists in some layouts, so it can be null; its visibility comes
            // from remote config on every bind.
            if(holder.tvAd != null) {
                holder.tvAd.setVisibility(RemoteConfig.Companion.getInstance().showAdLabel() ? View.VISIBLE : View.GONE);
            }
            if (items.get(position) instanceof PromoItem) {
                // PromoItem
                PromoItem promoItem = (PromoItem)(items.get(position));

                TaxiApp app = null;
                // Linear scan of the city's taxi apps for the one whose id equals the promo's
                // provider id; app stays null when none matches.
                for (TaxiApp a : CityManager.instance.getTaxiApps()) {
                    if (a.getId() == promoItem.getProvider_id()) {
                        app = a;
                        break;
                    }
                }
                // set logo
                Picasso.get()
                        .load(promoItem.getLogo_url() == null || promoItem.getLogo_url().trim().isEmpty() ? null : promoItem.getLogo_url())
                        .fit()
                        .centerInside()
                        .into(holder.ivIcon);

                // set name
                if (!TextUtils.isEmpty(promoItem.getName())) {
                    // Falls back to the provider name when the promo has no name of its own.
                    holder.tvTitle.setText(promoItem.getName());
                } else {
                    holder.tvTitle.setText(promoItem.getProvider_name());
                }

                // button title and installed check for gett
                if (app != null && app.getProvider().equals("gett")) {
                    if (app != null && Utility.isPackageInstalled(app.getPackageName())) {
                        holder.llButtonHolder.setVisibility(View.VISIBLE);
                        holder.ivCheck.setVisibility(View.GONE);
                        holder.tvInstall.setText(R.string.activate);
                    } else {
                        holder.tvInstall.setText(R.string.item_app_installing_install);
                        holder.llButtonHolder.setVisibility(View.VISIBLE);
                        holder.ivCheck.setVisibility(View.GONE);
                    }
                } else {
                    // Every other provider, including rows with no matched app, gets the go over
                    // label.
                    holder.tvInstall.setText(R.string.go_over);
                    if(promoItem.getPackage_name() != null) {
                        // The installed check uses the promo's package name when it has one and
                        // the app's package name otherwise; either way the checkmark only shows
                        // when a matching app was found.
                        if (app != null && Utility.isPackageInstalled(promoItem.getPackage_name())) {
                            holder.llButtonHolder.setVisibility(View.VISIBLE);
                            holder.ivCheck.setVisibility(View.VISIBLE );
                        } else {
                            holder.llButtonHolder.setVisibility(View.VISIBLE);
                            holder.ivCheck.setVisibility(View.GONE);
                        }
                    } else {
                        if (app != null && Utility.isPackageInstalled(app.getPackageName())) {
                            holder.llButtonHolder.setVisibility(View.VISIBLE);
                            holder.ivCheck.setVisibility(View.VISIBLE );
                        } else {
                            holder.llButtonHolder.setVisibility(View.VISIBLE);
                            holder.ivCheck.setVisibility(View.GONE);
                        }
                    }
                }

                // progress if needed
                holder.progressBar.setVisibility(position == presenter.getSelectedIndex() ? View.VISIBLE : View.GONE);

                // promo expire time
                if (promoItem.getActive_to() == null) {
                    // No expiry date means the expiry line is hidden.
                    holder.tvPromoTime.setVisibility(View.GONE);
                } else {
                    holder.tvPromoTime.setVisibility(View.VISIBLE);
                    // Reformats the server's date-time text into a day.month.year date shown after
                    // the finished label; new formatter objects are built on each bind.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy");

                    Date date = null;
                    try {
                        date = inputFormat.parse(promoItem.getActive_to());
                        holder.tvPromoTime.setText(getString(R.string.finished)  + " " + outputFormat.format(date));
                    } catch (ParseException e) {
                        // On a parse failure the expiry text is not updated in this bind.
                        e.printStackTrace();
                    }
                }

                // description
                if (promoItem.getSubtitle() == null || promoItem.getSubtitle().trim().isEmpty()) {
                    // A blank subtitle hides the whole promo block, including the buy or copy
                    // button.
                    holder.llPromoHolder.setVisibility(View.GONE);
                } else {
                    // The description is the title and the subtitle joined by a space.
                    holder.tvPromoDescription.setText(promoItem.getTitle() + " " +promoItem.getSubtitle());

                    // promo code
                    if (promoItem.getPromo_code() == null || promoItem.getPromo_code().trim().isEmpty()) {
                        // Buy mode: a promo without a code shows its bonus price, the price label
                        // is covered by the blur overlay, and the button offers to buy.
                        holder.tvPromoCode.setVisibility(View.GONE);
                        holder.btCopy.setVisibility(View.VISIBLE);
                        // The price is inserted into the buy_code string resource.
                        holder.btCopy.setText(String.format(getString(R.string.buy_code), String.valueOf(promoItem.getPromo_price())));
                        holder.tvPromoCode.setText(Html.fromHtml("<b>" + promoItem.getPromo_price() + " бонусов" + "<b/>"));
                        holder.tvPromoBlur.setVisibility(View.VISIBLE);
                        holder.tvPromoCode.setVisibility(View.VISIBLE);
                    } else {
                        // Copy mode: the code is shown unblurred and the button copies it.
                        holder.tvPromoCode.setText(Html.fromHtml("<b>" + promoItem.getPromo_code() + "<b/>"));
                        holder.tvPromoCode.setVisibility(View.VISIBLE);
                        holder.btCopy.setVisibility(View.VISIBLE);
                        holder.tvPromoBlur.setVisibility(View.GONE);
                        holder.btCopy.setText(R.string.copy_code_buffer);
                    }

                    // promo and buy action
                    holder.btCopy.setOnClickListener(view -> {
                        // The same blank-code test is repeated when tapped, so a codeless promo is
                        // bought and a promo with a code is copied.
                        if (promoItem.getPromo_code() == null || promoItem.getPromo_code().trim().isEmpty()) {
                            presenter.onBuyButtonPressed(position);
                        } else {
                            presenter.onCopyButtonPressed(position);
                        }
                    });

                    // copy action on the promo code itself
                    if (promoItem.getPromo_code() != null && !promoItem.getPromo_code().trim().isEmpty()) {
                        // Listeners are set or cleared on each bind because holders are recycled;
                        // clearing stops a reused row from copying a previous row's code.
                        holder.tvPromoLayout.setOnClickListener(view -> {
                            presenter.onCopyButtonPressed(position);
                        });
                    } else {
                        holder.tvPromoLayout.setOnClickListener(null);
                    }
                    holder.llPromoHolder.setVisibility(View.VISIBLE);
                }

                // setup action
                TaxiApp finalApp = app;
                // The lambda captures finalApp because app is reassigned in the loop; the tap
                // makes the presenter mark this position as selected, which shows this row's
                // progress bar while its order request runs.
                holder.llButtonHolder.setOnClickListener(view -> {
                    presenter.onSetupButtonPressed(position, finalApp);
                });
            } else {
                // String
                holder.tvTitle.setText(String.format(getString(R.string.ballase), String.valueOf(presenter.getBallanse())));
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chooses the layout from the view type given by getItemViewType.
            if (viewType == TYPE_PROMO) {
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_promo_shop, parent, false);
                return new ItemViewHolder(layout);
            } else {
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.loyality_item, parent, false);
                return new ItemViewHolder(layout);
            }
        }

        public void setItems(ArrayList<Object> items) {
            // Keeps the passed reference rather than a copy, and redraws the whole list.
            this.items = items;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds views for both row layouts; fields whose id is missing from the inflated layout are
     * null, which is why some are null-checked before use.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvAd;
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final LinearLayout llButtonHolder;
        private final ProgressBar progressBar;
        private final TextView tvInstall;
        private final LinearLayout llPromoHolder;
        private final TextView tvPromoDescription;
        private final ImageView ivCheck;
        private final TextView tvPromoCode;
        private final FrameLayout tvPromoLayout;
        private final RealtimeBlurView tvPromoBlur;
        private final TextView tvPromoTime;
        private final Button btCopy;
        private final CardView layout;
        public final View fbNativeAdContainer;

        public ItemViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            tvAd = view.findViewById(R.id.native_ad_sponsored_label);
            fbNativeAdContainer = view.findViewById(R.id.fb_native_ad_container);
            ivIcon = view.findViewById(R.id.item_app_installing_icon);
            tvTitle = view.findViewById(R.id.item_app_installing_title);
            llButtonHolder = view.findViewById(R.id.item_app_installing_buttonHolder);
            progressBar = view.findViewById(R.id.item_app_installing_progressBar);
            tvInstall = view.findViewById(R.id.item_app_installing_buttonTitle);
            ivCheck = view.findViewById(R.id.item_app_installing_check);

            llPromoHolder = view.findViewById(R.id.item_app_installing_promoHolder);
            tvPromoDescription = view.findViewById(R.id.item_app_installing_promoDescription);
            tvPromoCode = view.findViewById(R.id.item_app_installing_promoCode);
            tvPromoLayout = view.findViewById(R.id.item_app_installing_promoLayout);
            tvPromoBlur = view.findViewById(R.id.item_app_installing_promoBlur);
            tvPromoTime = view.findViewById(R.id.item_app_installing_promoTime);

            btCopy = view.findViewById(R.id.item_app_installing_copyButton);

            if (progressBar != null) {
                // Tints the spinner white so it stays visible over the row's button.
                progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            if (llButtonHolder != null) {
                // Makes size changes inside the button holder animate when its children change.
                llButtonHolder.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            }
        }

    }
}
