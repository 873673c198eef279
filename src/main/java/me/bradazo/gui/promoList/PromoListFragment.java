/*
 * Shows a list of promo items in a RecyclerView and reflects, for each one, whether the matching
 * taxi app is installed. The presenter is created with the fragment and attached in onViewCreated;
 * it pushes data back through showData, showLoader and updateList. Each row looks up its TaxiApp
 * in CityManager by provider id and shows either an action button or a check mark. A spinner
 * appears on the row whose index equals the presenter's selected index. Copy and setup taps go
 * back to the presenter with the row position.
 */
package me.bradazo.gui.promoList;

import android.animation.LayoutTransition;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Utility;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;

public class PromoListFragment extends BaseConnectionFragment implements PromoListMvpView {

    /**
     * ButterKnife fills these views from the layout; until that happens they are null.
     */
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_list_text)
    TextView emptyListText;

    /**
     * Made once in the constructor, so it lives as long as this fragment instance and keeps its
     * cached list when the view is rebuilt and attached again.
     */
    private PromoListPresenter presenter;

    private PromoListAdapter adapter;

    public PromoListFragment() {
        presenter = new PromoListPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager and adapter must be set before attachView, because attachView can
        // call showData at once when the presenter already holds items, and showData calls
        // adapter.setItems.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new PromoListAdapter();
        list.setAdapter(adapter);

        presenter.attachView(this);
    }

    @Override
    public void updateList() {
        // The presenter can call this before onViewCreated has created the adapter, so a null
        // adapter is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(ArrayList<PromoItem> items) {
        // A null or empty list shows the empty text and hides the list, and the adapter keeps
        // whatever items it had.
        if (items != null && items.size() > 0) {
            emptyListText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        } else {
            emptyListText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoader(boolean show) {
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promo_list;
    }

    /**
     * Binds PromoItems to rows. Every branch sets visibility both ways, because a recycled view
     * keeps the state of the row it showed before.
     */
    private class PromoListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Starts empty so getItemCount is 0 before data arrives; setItems replaces the reference
         * rather than copying.
         */
        private ArrayList<PromoItem> items = new ArrayList<>();

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_app_installing, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // A null entry is skipped and its row is not rebound.
            if (items.get(position) != null) {
                final PromoItem item = items.get(position);
                TaxiApp taxiApp = null;
                // Linear scan that takes the first app whose id equals the item's provider_id;
                // when nothing matches, taxiApp stays null, the row shows the install button, and
                // a tap sends null to the presenter.
                for (TaxiApp app : CityManager.instance.getTaxiApps()) {
                    if (app.id == item.getProvider_id()) {
                        taxiApp = app;
                        break;
                    }
                }

                // A blank or whitespace-only logo URL becomes null, so Picasso gets no empty path.
                Picasso.with(PromoListFragment.this.getActivity())
                        .load(item.getLogo_url() == null || item.getLogo_url().trim().isEmpty() ? null : item.getLogo_url())
                        .fit()
                        .centerInside()
                        .into(holder.ivIcon);
                holder.tvTitle.setText(item.getProvider_name());

                // Gett keeps its button when installed, offering activation instead of install
                if (taxiApp != null && taxiApp.provider.equals("gett")) {
                    if (taxiApp != null && Utility.isPackageInstalled(getContext(), taxiApp.packageName)) {
                        holder.llButtonHolder.setVisibility(View.VISIBLE);
                        holder.ivCheck.setVisibility(View.GONE);
                        holder.tvInstall.setText(R.string.activate);

                    } else {
                        holder.tvInstall.setText(R.string.item_app_installing_install);
                        holder.llButtonHolder.setVisibility(View.VISIBLE);
                        holder.ivCheck.setVisibility(View.GONE);
                    }
                } else {
                    // For other providers, an installed app hides the button and shows the check
                    // mark. An app that is not installed, or has no match, keeps the install
                    // button visible.
                    holder.tvInstall.setText(R.string.item_app_installing_install);
                    if (taxiApp != null && Utility.isPackageInstalled(getContext(), taxiApp.packageName)) {
                        holder.llButtonHolder.setVisibility(View.GONE);
                        holder.ivCheck.setVisibility(View.VISIBLE);

                    } else {
                        holder.llButtonHolder.setVisibility(View.VISIBLE);
                        holder.ivCheck.setVisibility(View.GONE);
                    }
                }

                // selectedIndex is -1 when no request is running, so no row matches and every
                // spinner is hidden.
                holder.progressBar.setVisibility(position == presenter.getSelectedIndex() ? View.VISIBLE : View.GONE);

                // The promo block shows only when the subtitle is not blank; the text is the title
                // and the subtitle joined by one space, so "Ride" and "free" become "Ride free".
                if (item.getSubtitle() != null && !item.getSubtitle().trim().isEmpty()) {
                    holder.tvPromoDescription.setText(item.getTitle() + " " + item.getSubtitle());
                    // The promo code line and its copy button appear together, and only when the
                    // code is not blank.
                    if (item.getPromo_code() != null && !item.getPromo_code().trim().isEmpty()) {
                        holder.tvPromoCode.setText(Html.fromHtml("ПРОМОКОД: <b>" + item.getPromo_code() + "<b/>"));
                        holder.tvPromoCode.setVisibility(View.VISIBLE);
                        holder.btCopy.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvPromoCode.setVisibility(View.GONE);
                        holder.btCopy.setVisibility(View.GONE);
                    }

                    // position is fixed when the row is bound, so the presenter looks it up again
                    // in its own list.
                    holder.btCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onCopyButtonPressed(position);
                        }
                    });

                    holder.llPromoHolder.setVisibility(View.VISIBLE);
                } else {
                    holder.llPromoHolder.setVisibility(View.GONE);
                }

                // The anonymous listener needs an effectively final copy of the looked-up app,
                // which may be null.
                final TaxiApp finalTaxiApp = taxiApp;
                holder.llButtonHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onSetupButtonPressed(position, finalTaxiApp);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        /**
         * The whole list is redrawn because the new list shares no positions with the old one.
         */
        public void setItems(ArrayList<PromoItem> items) {
            this.items = items;
            notifyDataSetChanged();

        }

    }

    /**
     * Holds one row's views, found once when the row is created so binding does not search the
     * tree again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llPromoHolder;
        private final LinearLayout llButtonHolder;
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final ProgressBar progressBar;
        private final TextView tvInstall;
        private final ImageView ivCheck;
        private final TextView tvPromoDescription;
        private final TextView tvPromoCode;
        private final Button btCopy;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView)itemView.findViewById(R.id.item_app_installing_icon);
            tvTitle = (TextView)itemView.findViewById(R.id.item_app_installing_title);
            llButtonHolder = (LinearLayout)itemView.findViewById(R.id.item_app_installing_buttonHolder);
            progressBar = (ProgressBar)itemView.findViewById(R.id.item_app_installing_progressBar);
            tvInstall = (TextView)itemView.findViewById(R.id.item_app_installing_buttonTitle);
            ivCheck = (ImageView)itemView.findViewById(R.id.item_app_installing_check);

            llPromoHolder = (LinearLayout)itemView.findViewById(R.id.item_app_installing_promoHolder);
            tvPromoDescription = (TextView)itemView.findViewById(R.id.item_app_installing_promoDescription);
            tvPromoCode = (TextView)itemView.findViewById(R.id.item_app_installing_promoCode);
            btCopy = (Button)itemView.findViewById(R.id.item_app_installing_copyButton);

            // Tints the spinner's indeterminate drawable solid white; the null check lets layouts
            // without a spinner still work.
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
            }

            if (llButtonHolder != null) {
                // getLayoutTransition is null unless the layout has layout changes enabled.
                // CHANGING animates the holder's size when its content changes, for example when
                // the install text becomes the activate text.
                llButtonHolder.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            }
        }
    }

}
