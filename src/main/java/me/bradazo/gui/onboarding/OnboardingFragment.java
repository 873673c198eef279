/*
 * Shows the onboarding list of taxi apps, where each row has an icon, a title, an install/activate
 * button or a green check, a spinner and an optional promo block, and passes skip, copy and setup
 * taps to OnboardingPresenter. onViewCreated builds the adapter before it calls
 * presenter.attachView, because attachView at once calls showData and showSkipButton, and both use
 * the binding and the adapter. Rows read shared state from CityManager.instance and from the
 * presenter's selected index, so updateList re-binds every row after that state changes.
 */
package me.bradazo.gui.onboarding;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentOnboardingBinding;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Utility;

public class OnboardingFragment extends BaseConnectionFragment implements OnboardingMvpView{

    /**
     * Created with the fragment and given to the base class through getPresenter; the view is
     * attached to it only at the end of onViewCreated.
     */
    private OnboardingPresenter presenter = new OnboardingPresenter();
    private FragmentOnboardingBinding binding;
    private ListAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOnboardingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.skip.setOnClickListener(v -> presenter.onSkipButtonPressed());

        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListAdapter();
        binding.list.setAdapter(adapter);

        // The shop text shows only when a ShowPromoShop test entry exists (any non-null value) and
        // the user is marked new; the presenter logs an event on attach under the same test.
        if (CityManager.instance.getABTests().get(ABTest.ShowPromoShop) != null && CityManager.instance.isIs_new_user()) {
            binding.shopText.setVisibility(View.VISIBLE);
        } else {
            binding.shopText.setVisibility(View.GONE);
        }

        // Must stay last: attachView calls showData and showSkipButton right away, and both use
        // the binding and the adapter set up above.
        presenter.attachView(this);
    }

    @Override
    public void showData(ArrayList<OnboardingApp> items) {
        // A null or empty list leaves the list's visibility as the layout set it and keeps the
        // adapter's earlier items.
        if(items != null && items.size() > 0) {
            binding.list.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        }
    }

    @Override
    public void showLoader(boolean show) {
    }

    @Override
    public void showSkipButton(boolean show) {
        // Hides or shows the whole bottom holder, not just the button; the label falls back to
        // R.string.skip when the city's skip text is null or empty.
        binding.bottomHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        if(!TextUtils.isEmpty(CityManager.instance.getOnboarding_skip_text())) {
            binding.skip.setText(CityManager.instance.getOnboarding_skip_text());
        } else {
            binding.skip.setText(R.string.skip);
        }
    }

    @Override
    public void updateList() {
        // Guards against calls that arrive before onViewCreated has created the adapter.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds OnboardingApp rows; after setItems it holds the presenter's own list, so adapter
     * positions match the positions the presenter checks.
     */
    private class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private ArrayList<OnboardingApp> items =  new ArrayList<>();

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // A null entry returns early, so the recycled row keeps whatever it showed before.
            if(items.get(position) == null)return;
            OnboardingApp item = items.get(position);

            TaxiApp taxiApp = null;
            // Linear search of the city catalogue by provider id; the first match wins, and
            // taxiApp stays null when none matches, which makes the presenter drop the setup tap.
            for(TaxiApp app  : CityManager.instance.getTaxiApps()) {
                if(app.getId() == item.getProviderId()) {
                    taxiApp = app;
                    break;
                }
            }

            // A missing catalogue entry, a null URL or a whitespace-only URL all become a null
            // path; otherwise the untrimmed URL is scaled to fit inside the icon view.
            Picasso.get()
                    .load(taxiApp == null || taxiApp.getIconURL() == null || taxiApp.getIconURL().trim().isEmpty() ? null : taxiApp.getIconURL())
                    .fit()
                    .centerInside()
                    .into(holder.ivIcon);
            holder.tvTitle.setText(item.getTaxiApp().getName());
            // The same city label is set on every row, or hidden on all of them when it is empty.
            if(!TextUtils.isEmpty(CityManager.instance.getOnbourdingLabel())) {
                holder.advText.setVisibility(View.VISIBLE);
                holder.advText.setText(CityManager.instance.getOnbourdingLabel());
            }else {
                holder.advText.setVisibility(View.GONE);
            }

            // For the one provider string checked here, the button is always shown and reads
            // activate when its package is installed and install when it is not; for any other
            // app, an installed package hides the button and shows a green check, while a missing
            // or uninstalled app shows the install button.
            if (taxiApp != null && taxiApp.getProvider().equals("gett")) {
                boolean showMore = false;

                if (taxiApp != null && Utility.isPackageInstalled(taxiApp.getPackageName())) {
                    showMore = true;
                }
                if (showMore) {
                    holder.llButtonHolder.setVisibility(View.VISIBLE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.tvInstall.setText(R.string.activate);
                } else {
                    holder.tvInstall.setText(R.string.item_app_installing_install);
                    holder.llButtonHolder.setVisibility(View.VISIBLE);
                    holder.ivCheck.setVisibility(View.GONE);
                }
            } else {
                holder.tvInstall.setText(R.string.item_app_installing_install);

                if (taxiApp != null && Utility.isPackageInstalled(taxiApp.getPackageName())) {
                    holder.llButtonHolder.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    holder.ivCheck.setBackgroundResource(R.drawable.ic_check_green);
                } else {
                    holder.llButtonHolder.setVisibility(View.VISIBLE);
                    holder.ivCheck.setVisibility(View.GONE);
                }
            }

            // The spinner shows only on the row equal to the presenter's selectedIndex; -1 matches
            // no row.
            holder.progressBar.setVisibility(position == presenter.getSelectedIndex() ?
                    View.VISIBLE : View.GONE);

            // The promo block needs a non-blank description, and the code line and copy button
            // also need a non-blank code; for example, description "10% off" with code "  " shows
            // the description but hides the code and the copy button.
            if(item.getDescription() != null && !item.getDescription().trim().isEmpty()) {
                holder.tvPromoDescription.setText(item.getDescription());

                if(item.getCode() != null && !item.getCode().trim().isEmpty()) {
                    holder.tvPromoCode.setText(Html.fromHtml("ПРОМОКОД: <b>" + item.getCode() + "<b/>"));
                    holder.tvPromoCode.setVisibility(View.VISIBLE);
                    holder.btCopy.setVisibility(View.VISIBLE);
                    // Captures the position at bind time; the presenter checks it against its list
                    // range before use.
                    holder.btCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onCopyButtonPressed(position);
                        }
                    });
                } else {
                    holder.tvPromoCode.setVisibility(View.GONE);
                    holder.btCopy.setVisibility(View.GONE);
                }
                holder.llPromoHolder.setVisibility(View.VISIBLE);
            } else {
                holder.llPromoHolder.setVisibility(View.GONE);
            }
            // An effectively final copy is needed for the lambda; a null app is passed on, and the
            // presenter then clears the selection.
            TaxiApp finalTaxiApp = taxiApp;
            holder.llButtonHolder.setOnClickListener(view -> presenter.onSetupButtonPressed(position, finalTaxiApp));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_app_installing, viewGroup, false));
        }

        public void setItems(ArrayList<OnboardingApp> items) {
            // Keeps the caller's list itself rather than a copy.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final ImageView ivCheck;
        private final TextView tvTitle;
        private final LinearLayout llButtonHolder;
        private final ProgressBar progressBar;
        private final TextView tvInstall;
        private final LinearLayout llPromoHolder;
        private final TextView tvPromoDescription;
        private final TextView tvPromoCode;
        private final TextView advText;
        private final Button btCopy;

        public ItemViewHolder(View itemView) {
            super(itemView);
            advText = itemView.findViewById(R.id.item_adv_text);
            ivIcon = itemView.findViewById(R.id.item_app_installing_icon);
            tvTitle = itemView.findViewById(R.id.item_app_installing_title);
            llButtonHolder = itemView.findViewById(R.id.item_app_installing_buttonHolder);
            progressBar = itemView.findViewById(R.id.item_app_installing_progressBar);
            tvInstall = itemView.findViewById(R.id.item_app_installing_buttonTitle);
            ivCheck = itemView.findViewById(R.id.item_app_installing_check);
            llPromoHolder = itemView.findViewById(R.id.item_app_installing_promoHolder);
            tvPromoDescription = itemView.findViewById(R.id.item_app_installing_promoDescription);
            tvPromoCode = itemView.findViewById(R.id.item_app_installing_promoCode);
            btCopy = itemView.findViewById(R.id.item_app_installing_copyButton);

            // The spinner is tinted white, and only when the layout provides one.
            if(progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            if(llButtonHolder != null) {
                // Lets the holder animate its size when the spinner or label changes; this needs
                // the layout to already have a LayoutTransition, since only its CHANGING type is
                // switched on here.
                llButtonHolder.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            }

        }
    }
}
