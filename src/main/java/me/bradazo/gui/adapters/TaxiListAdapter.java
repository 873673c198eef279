/*
 * Binds a list of price quotes from taxi, carsharing, bike and scooter apps into RecyclerView
 * rows, one row per PriceAnswerItem. getItemViewType picks one of two layouts by the provider
 * string, and onCreateViewHolder inflates that layout. onBindViewHolder then either collapses a
 * "google" row or fills the price row from the item, its TaxiApp and the presenter's display
 * flags. setItems swaps the list and triggers a full rebind. setSelectedIndex marks which row
 * shows a progress spinner, and a row click is forwarded to the presenter with its position and
 * item.
 */
package me.bradazo.gui.adapters;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.bradazo.Models.Currency;
import me.bradazo.Models.Money;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.tools.Utility;
import me.bradazo.tools.ad.AdManager;
import me.bradazo.tools.ad.AdRecyclerAdapter;

import timber.log.Timber;

public class TaxiListAdapter extends AdRecyclerAdapter<TaxiListAdapter.ItemViewHolder> {

    private static final int TYPE_PRICE = 0;
    private static final int TYPE_GOOGLE = 1;

    private Context context;
    private ArrayList<PriceAnswerItem> items = new ArrayList<>();
    /**
     * Index of the row that shows its progress bar; -1 matches no position, because adapter
     * positions start at 0.
     */
    private int selectedIndex = -1;

    private AdManager adManager;
    private BasePresenter presenter;

    public TaxiListAdapter(Context context, BasePresenter presenter, AdManager adManager) {
        this.context = context;
        this.presenter = presenter;
        this.adManager = adManager;
    }

    /**
     * Distances of 1000 or more are shown in kilometres with two decimals, so 1500 gives "1.50 км
     * …"; smaller values stay in whole metres, so 850 gives "850 м …". String.format uses the
     * default locale, so the decimal separator can be a comma.
     */
    private String formattedDistance(int distance) {
        if (distance >= 1000) {
            return String.format("%.2f км до машины", (double) distance / 1000);
        } else {
            return String.format("%d м до машины", distance);
        }
    }

    /**
     * Same thresholds and formatting as formattedDistance, with the scooter wording instead of the
     * car wording.
     */
    private String formattedDistanceToScooter(int distance) {
        if (distance >= 1000) {
            return String.format("%.2f км до самоката", (double) distance / 1000);
        } else {
            return String.format("%d м до самоката", distance);
        }
    }

    /**
     * A provider equal to "google" selects TYPE_GOOGLE and every other provider selects
     * TYPE_PRICE. The item, its TaxiApp and its provider must all be non-null here.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getTaxiApp().getProvider().equals("google")) return TYPE_GOOGLE;
        else return TYPE_PRICE;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GOOGLE) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_taxi_app_google, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_taxi_app, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // A null entry in the list binds nothing, so a recycled holder keeps whatever it showed
        // before.
        if (items.get(position) != null) {
            TaxiApp taxiApp = items.get(position).getTaxiApp();

            Timber.tag("Adapter").e("taxiApp.getProvider() - %s", taxiApp.getProvider());

            // The google branch is taken only when an AdManager was supplied. Without one, a
            // google item falls through to normal price binding inside the google layout.
            if (taxiApp != null && taxiApp.getProvider().equals("google") && adManager != null) {

                // Both paths hide the row's content layout, and only the non-One2Go path also
                // clears its child views. The log lines always print null.
                if (!presenter.isOne2Go()) {
                    Timber.tag("Adapter").e("taxiApp.getProvider is google");
                    Timber.tag("Adapter").e("presenter.getTargetNativeAd()  -  %s", (Object) null);
                    Timber.tag("Adapter").e("presenter.getYandexNativeAd()  -  %s", (Object) null);
                    holder.layout.removeAllViews();
                    holder.layout.setVisibility(View.GONE);
                } else {
                    holder.layout.setVisibility(View.GONE);
                }

            } else {

                // Any exception while sizing the price background is printed and swallowed, so the
                // rest of the row still binds.
                try {
                    // Personal and phone prices get a wider 102dp background with 30dp left
                    // padding. Other prices use a 72dp background with no padding, filled for the
                    // cheapest item and stroked otherwise.
                    if (presenter.needShowAuthorize() && taxiApp.isAuthorized()) {
                        holder.priceBg.setBackgroundResource(R.drawable.ic_price_personal);
                        ViewGroup.LayoutParams params = holder.priceBg.getLayoutParams();
                        params.width = Utility.dpToPx(context.getResources(), 102);
                        holder.priceBg.setLayoutParams(params);
                        holder.priceBg.setPadding(Utility.dpToPx(context.getResources(), 30), 0, 0, 0);
                    } else if (items.get(position).getPrice().isPhone()) {
                        holder.priceBg.setBackgroundResource(R.drawable.ic_price_phone);
                        ViewGroup.LayoutParams params = holder.priceBg.getLayoutParams();
                        params.width = Utility.dpToPx(context.getResources(), 102);
                        holder.priceBg.setLayoutParams(params);
                        holder.priceBg.setPadding(Utility.dpToPx(context.getResources(), 30), 0, 0, 0);
                    } else {
                        holder.priceBg.setBackgroundResource(items.get(position).isCheapest() ? R.drawable.ic_price_filled : R.drawable.ic_price_stroked);
                        ViewGroup.LayoutParams params = holder.priceBg.getLayoutParams();
                        params.width = Utility.dpToPx(context.getResources(), 72);
                        holder.priceBg.setLayoutParams(params);
                        holder.priceBg.setPadding(0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.tvName.setText(taxiApp.getName());
                Picasso.get().load(taxiApp.getIconURL()).fit().centerInside().into(holder.ivIcon);

                Timber.tag("Adapter").e("taxiApp.getProvider() - " + taxiApp.getProvider() + "    " + taxiApp.isCarsharing() + "   " + taxiApp.isBike() + "      " + taxiApp.isScooter());

                // At most one description is shown, chosen in the order carsharing, bike, scooter.
                // If none of these applies, the description is hidden.
                if (taxiApp.isCarsharing()) {
                    holder.tvDescription.setText(R.string.taxi_app_carsharing);
                    holder.tvDescription.setVisibility(View.VISIBLE);
                } else if (taxiApp.isBike()) {
                    holder.tvDescription.setText(R.string.taxi_app_bike);
                    holder.tvDescription.setVisibility(View.VISIBLE);
                } else if (taxiApp.isScooter()) {
                    holder.tvDescription.setText(R.string.taxi_app_scooter);
                    holder.tvDescription.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDescription.setVisibility(View.GONE);
                }

                // The distance line appears only for a positive driver distance, and scooters use
                // the scooter wording.
                if (items.get(position).getPrice().getDriverDistance() > 0) {
                    if (items.get(position).getTaxiApp().isScooter()) {
                        holder.tvInfo.setText(formattedDistanceToScooter(items.get(position).getPrice().getDriverDistance()));
                    } else {
                        holder.tvInfo.setText(formattedDistance(items.get(position).getPrice().getDriverDistance()));
                    }
                    holder.tvInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.tvInfo.setVisibility(View.GONE);
                }

                holder.tvPrice.setTextColor(items.get(position).isCheapest() ? Color.WHITE : ContextCompat.getColor(context, R.color.colorPriceSravni));

                // Price text is chosen by precedence: a hidden price shows the "open" string, then
                // a minimal price shows the "go over" string. Next, an approximate price gets a
                // "≈" prefix unless its Money text already starts with one. Otherwise the regular
                // or personal price is shown.
                if (taxiApp.isPriceHidden()) {
                    holder.tvPrice.setText(R.string.activity_route_open);
                } else if (items.get(position).isMinimalPrice()) {
                    holder.tvPrice.setText(R.string.go_over);
                } else if (items.get(position).getPrice().isApproximately() && !items.get(position).getPrice().getMoney().toString().startsWith("\u2248")) {
                    holder.tvPrice.setText("\u2248" + items.get(position).getPrice().getMoney().toString());
                } else {
                    // With authorization display on and a personal price of 0 or more, the
                    // personal price becomes the main text. It is wrapped in a Money with the
                    // item's currency and approximate flag, and the regular price is shown struck
                    // through beneath it.
                    if (presenter.needShowAuthorize() && items.get(position).getPrice().getPersonal_price() >= 0) {
                        holder.tvPriceOld.setVisibility(View.VISIBLE);
                        Money money = new Money(
                                items.get(position).getPrice().getPersonal_price(),
                                Currency.parseString(items.get(position).getPrice().getCurrency()),
                                items.get(position).getPrice().isApproximately()
                        );

                        holder.tvPrice.setText(money.toString());
                        holder.tvPriceOld.setText(items.get(position).getPrice().getMoney().toString());
                        holder.tvPriceOld.setPaintFlags(holder.tvPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        holder.tvPriceOld.setVisibility(View.GONE);
                        holder.tvPrice.setText(items.get(position).getPrice().getMoney().toString());
                    }
                }

                // Any non-empty button text overrides whatever price text was chosen above.
                if (!TextUtils.isEmpty(items.get(position).getPrice().getButton())) {
                    holder.tvPrice.setText(items.get(position).getPrice().getButton());
                }

                // A hidden item gets zero-size LinearLayout params as well as GONE, so the
                // recycled row takes up no space. Visible items get the params restored to full
                // width and wrap-content height.
                if (items.get(position).isHidden()) {
                    holder.layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    holder.layout.setVisibility(View.GONE);
                } else {
                    holder.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.layout.setVisibility(View.VISIBLE);
                }

                // setSelectedIndex does not notify the adapter, so the spinner moves only when
                // rows are rebound.
                holder.progressBar.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

                // The ETA line needs the presenter flag and an ETA above 0. For example, ETA 5
                // gives "≈ 5 " followed by the plural form of "minutes" for 5.
                if (presenter.needShowTimeAndPayMethods()) {
                    if (items.get(position).getPrice().getEta() <= 0) {
                        holder.timePayLayout.setVisibility(View.GONE);
                    } else {
                        holder.timePayLayout.setVisibility(View.VISIBLE);
                        holder.timeTo.setText("≈ " + String.valueOf(items.get(position).getPrice().getEta()) + " " + context.getResources().getQuantityString(R.plurals.minutes, items.get(position).getPrice().getEta()));
                    }
                } else {
                    holder.timePayLayout.setVisibility(View.GONE);
                }

                // The lambda captures the position from bind time. The bounds check avoids
                // indexing past the end if the list shrank before the click.
                holder.layout.setOnClickListener(v -> {
                    if (position < getItemCount()) {
                        presenter.onItemTaxiClick(position, items.get(position));
                    }
                });

                // A highlighted price shows its highlight text on a yellow selector background.
                // Every other row is reset to the white selector, so recycled rows do not keep the
                // yellow one.
                if (items.get(position).getPrice().isHighlighted()) {
                    holder.highlightedText.setVisibility(View.VISIBLE);
                    holder.highlightedText.setText(items.get(position).getPrice().getHighlighted_text());
                    holder.layout.setBackgroundResource(R.drawable.yellow_bg_selector);
                } else {
                    holder.highlightedText.setVisibility(View.GONE);
                    holder.layout.setBackgroundResource(R.drawable.white_bg_selector);
                }

                // The discount block appears whenever a discount object exists. Its promo code is
                // shown only when the code is non-empty.
                if (items.get(position).getPrice().getDiscount() != null) {
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.promoText.setText(items.get(position).getPrice().getDiscount().getSubtitle());

                    if (!TextUtils.isEmpty(items.get(position).getPrice().getDiscount().getCode())) {
                        holder.promoCode.setText(items.get(position).getPrice().getDiscount().getCode());
                        holder.promoCode.setVisibility(View.VISIBLE);
                    } else {
                        holder.promoCode.setVisibility(View.GONE);
                    }
                } else {
                    holder.discountLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the caller's list reference itself and rebinds every row. Later changes to that list
     * show up only after the next notify.
     */
    public void setItems(ArrayList<PriceAnswerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Inner, not static, so the constructor can use the adapter's context to load the row
     * animator.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout priceBg;
        private ImageView ivIcon;
        private TextView tvName, tvPrice, timeTo, tvPriceOld, tvInfo, tvDescription;
        private LinearLayout layout;
        private ProgressBar progressBar;
        private LinearLayout timePayLayout;
        private LinearLayout discountLayout;
        private TextView promoText;
        private TextView promoCode;
        private TextView highlightedText;
        /**
         * Looked up in both layouts and never read in this adapter.
         */
        public final View fbNativeAdContainer;

        /**
         * Both layouts go through the same lookups, so any view that is absent from the inflated
         * layout is left null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            priceBg = itemView.findViewById(R.id.price_bg);
            ivIcon = itemView.findViewById(R.id.item_taxi_app_icon);
            tvName = itemView.findViewById(R.id.item_taxi_app_name);
            timeTo = itemView.findViewById(R.id.timeto);
            tvInfo = itemView.findViewById(R.id.item_taxi_app_info);
            tvDescription = itemView.findViewById(R.id.item_taxi_app_description);
            tvPrice = itemView.findViewById(R.id.item_taxi_app_price);
            tvPriceOld = itemView.findViewById(R.id.item_taxi_app_price_old);
            progressBar = itemView.findViewById(R.id.item_taxi_app_progressBar);
            layout = itemView.findViewById(R.id.item_taxi_app_content);
            timePayLayout = itemView.findViewById(R.id.time_pay_layout);
            discountLayout = itemView.findViewById(R.id.discount_layout);
            promoText = itemView.findViewById(R.id.promo_text);
            promoCode = itemView.findViewById(R.id.promo_code);
            highlightedText = itemView.findViewById(R.id.highlighted_text);
            fbNativeAdContainer = itemView.findViewById(R.id.fb_native_ad_container);

            // The content layout gets the selector_cell state-list animator only if the inflated
            // layout contains it.
            if (layout != null) {
                layout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.selector_cell));
            }
        }
    }
}
