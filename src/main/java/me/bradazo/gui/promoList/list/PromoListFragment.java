/*
 * Shows a list of promo offers in a RecyclerView and forwards every tap to the injected
 * PromoListPresenter, which owns the data. onCreateView inflates the binding. onViewCreated builds
 * the adapter and only then attaches itself to the presenter, so presenter callbacks such as
 * showData and updateList find the adapter in place. The adapter holds one mixed list: a null
 * entry is an ad slot, a PromoItem is a promo card, and any other entry is cast to a String row
 * that starts authorization. Each card shows its spinner when its position equals
 * presenter.getSelectedIndex(), and its buttons send that position back to the presenter.
 */
package me.bradazo.gui.promoList.list;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentPromoListBinding;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Utility;
import me.bradazo.tools.ad.AdRecyclerAdapter;

import timber.log.Timber;

@AndroidEntryPoint
public class PromoListFragment extends Hilt_PromoListFragment implements PromoListMvpView {

  /**
   * Set in onCreateView and read by every view callback, so none of them may run before the view
   * is inflated.
   */
  private FragmentPromoListBinding binding;

  // use hilt
  @Inject
  public PromoListPresenter presenter;

  /**
   * Stays null until onViewCreated; updateList checks for that case.
   */
  private PromoListAdapter adapter;

  @NonNull
  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState
  ) {
    binding = FragmentPromoListBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));

    adapter = new PromoListAdapter();
    binding.list.setAdapter(adapter);

    // Attaching comes last so that anything the presenter triggers on attach can already reach a
    // ready list and adapter.
    presenter.attachView(this);
  }


  @Override
  public void showData(ArrayList<Object> list) {
    // A null or empty list shows the empty-state text instead of the list and leaves the adapter's
    // previous items untouched.
    if (list != null && list.size() > 0) {
      binding.emptyListText.setVisibility(View.GONE);
      binding.list.setVisibility(View.VISIBLE);

      // The adapter keeps the list object it is given, so its positions are the presenter's item
      // indices.
      adapter.setItems(list);
    } else {
      binding.emptyListText.setVisibility(View.VISIBLE);
      binding.list.setVisibility(View.GONE);
    }
  }

  @Override
  public void showLoader(boolean isShow) {
    // If the inflated layout has no progress view, the binding field is null and the loader call
    // does nothing.
    if (binding.progress != null) {
      binding.progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void updateList() {
    Timber.tag("PromoListPres").e("updateList()   ....... %s", adapter);
    // updateList can arrive before onViewCreated has created the adapter; in that case it is a
    // no-op.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * One holder type serves all three row layouts; findViewById returns null for ids the inflated
   * layout lacks, so each bind branch reads only the fields its own layout provides.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View fbNativeAdContainer;
    private final CardView layout;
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

    public ItemViewHolder(View view) {
      super(view);

      layout = (CardView) view.findViewById(R.id.layout);
      ivIcon = (ImageView) view.findViewById(R.id.item_app_installing_icon);
      tvTitle = (TextView) view.findViewById(R.id.item_app_installing_title);
      llButtonHolder =
        (LinearLayout) view.findViewById(R.id.item_app_installing_buttonHolder);
      progressBar = (ProgressBar) view.findViewById(R.id.item_app_installing_progressBar);
      tvInstall = (TextView) view.findViewById(R.id.item_app_installing_buttonTitle);
      ivCheck = (ImageView) view.findViewById(R.id.item_app_installing_check);

      llPromoHolder =
        (LinearLayout) view.findViewById(R.id.item_app_installing_promoHolder);
      tvPromoDescription =
        (TextView) view.findViewById(R.id.item_app_installing_promoDescription);
      tvPromoCode = (TextView) view.findViewById(R.id.item_app_installing_promoCode);
      btCopy = (Button) view.findViewById(R.id.item_app_installing_copyButton);

      fbNativeAdContainer = view.findViewById(R.id.fb_native_ad_container);

      // Ad and text rows may have no spinner, hence the null check; the spinner is tinted white.
      if (progressBar != null) {
        progressBar
          .getIndeterminateDrawable()
          .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      }
      // Enables CHANGING animations so the button holder animates size changes when its children
      // appear or disappear.
      if (llButtonHolder != null) {
        llButtonHolder.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
      }
    }
  }

  /**
   * Picks a row type per entry (null is TYPE_GOOGLE, PromoItem is TYPE_PROMO, anything else is
   * TYPE_STRING), and onCreateViewHolder inflates the matching layout for that type.
   */
  private class PromoListAdapter extends AdRecyclerAdapter<ItemViewHolder> {

    private static final int TYPE_PROMO = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_GOOGLE = 2;

    /**
     * Starts empty so that getItemCount returns 0 until setItems is called.
     */
    private ArrayList<Object> items = new ArrayList<>();


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

      // For an ad slot, the card's children are removed and the card is hidden, so the slot takes
      // no space in the list.
      if (items.get(position) == null) {
        // google list item

        Timber.tag("PromoAdapter").e("presenter.getTargetNativeAd()   -   %s", (Object) null);

        holder.layout.removeAllViews();
        holder.layout.setVisibility(View.GONE);
      }
      else if (items.get(position) instanceof PromoItem) {

        final PromoItem item = (PromoItem) items.get(position);

        // Linear search of the current city's apps by provider id, where the first match wins;
        // with no match, taxiApp stays null, installed checks report false and the setup tap later
        // just clears the selection.
        TaxiApp taxiApp = null;
        for (TaxiApp ta : CityManager.instance.getTaxiApps()) {
          if (ta.getId() == item.getProvider_id()) {
            taxiApp = ta;
            break;
          }
        }

        // A null, empty or whitespace-only logo URL is passed to Picasso as null rather than as
        // the text.
        Picasso.get()
          .load(item.getLogo_url() == null || item.getLogo_url().trim().isEmpty() ? null : item.getLogo_url())
          .fit()
          .centerInside()
          .into(holder.ivIcon);

        // Falls back to the provider name when the item's own name is null or empty.
        if (!TextUtils.isEmpty(item.getName())) {
          holder.tvTitle.setText(item.getName());
        }
        else {
          holder.tvTitle.setText(item.getProvider_name());
        }

        // For this one provider, the setup button always stays visible and the check mark stays
        // hidden; only the label changes, showing "activate" when the app is installed and
        // "install" when it isn't.
        if (taxiApp != null && taxiApp.getProvider().equals("gett")) {

          // check is gett app installed

          boolean isGettInstalled = false;
          if (taxiApp != null) {
            isGettInstalled = Utility.isPackageInstalled(taxiApp.getPackageName());
          }

          if (isGettInstalled) {

            holder.llButtonHolder.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
            holder.tvInstall.setText(R.string.activate);
          }
          else {
            holder.tvInstall.setText(R.string.item_app_installing_install);
            holder.llButtonHolder.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
          }
        }
        else {

          // For every other provider the label is always "install"; an installed app hides the
          // button and shows the check mark instead.
          holder.tvInstall.setText(R.string.item_app_installing_install);

          // The item's own package name is checked first, but only when a matching TaxiApp was
          // found; without one the app counts as not installed and the button shows.
          if (item.getPackage_name() != null) {

            boolean isInstalled = false;
            if (taxiApp != null) {
              isInstalled = Utility.isPackageInstalled(item.getPackage_name());
            }

            if (isInstalled) {
              holder.llButtonHolder.setVisibility(View.GONE);
              holder.ivCheck.setVisibility(View.VISIBLE);
            }
            else {
              holder.llButtonHolder.setVisibility(View.VISIBLE);
              holder.ivCheck.setVisibility(View.GONE);
            }
          }
          else {

            // Without an item package name, the matched TaxiApp's package decides.
            boolean isPackageInstalled = false;
            if (taxiApp != null) {
              isPackageInstalled = Utility.isPackageInstalled(taxiApp.getPackageName());
            }

            if (isPackageInstalled) {
              holder.llButtonHolder.setVisibility(View.GONE);
              holder.ivCheck.setVisibility(View.VISIBLE);
            }
            else {
              holder.llButtonHolder.setVisibility(View.VISIBLE);
              holder.ivCheck.setVisibility(View.GONE);
            }
          }
        }

        // selectedIndex is -1 when no order request is running, so no row shows the spinner; the
        // presenter rebinds every row via updateList each time it sets or clears the index.
        holder.progressBar.setVisibility(position == presenter.getSelectedIndex()
          ? View.VISIBLE
          : View.GONE);

        // The promo block hides when the subtitle is null or blank; otherwise title "50%" and
        // subtitle "off" give the description "50% off".
        if (item.getSubtitle() == null || item.getSubtitle().trim().isEmpty()) {
          holder.llPromoHolder.setVisibility(View.GONE);
        }
        else {

          String desc = item.getTitle() + " " + item.getSubtitle();
          holder.tvPromoDescription.setText(desc);

          // The code line and copy button appear only for a non-blank promo code.
          if (item.getPromo_code() != null && !item.getPromo_code().trim().isEmpty()) {
            holder.tvPromoCode.setText(Html.fromHtml("ПРОМОКОД: <b>" + item.getPromo_code() + "<b/>"));
            holder.tvPromoCode.setVisibility(View.VISIBLE);
            holder.btCopy.setVisibility(View.VISIBLE);
          }
          else {
            holder.tvPromoCode.setVisibility(View.GONE);
            holder.btCopy.setVisibility(View.GONE);
          }
          // Captures the position from bind time (hence the lint suppression); the presenter
          // range-checks it before use.
          holder.btCopy.setOnClickListener(view -> presenter.onCopyButtonPressed(position));

          holder.llPromoHolder.setVisibility(View.VISIBLE);
        }

        // A final copy so the click lambda can capture the matched app, which may be null.
        final TaxiApp finalTaxiApp = taxiApp;

        holder.llButtonHolder.setOnClickListener(view ->
          presenter.onSetupButtonPressed(position, finalTaxiApp));
      } else {
        // Any entry that is neither null nor a PromoItem is treated as a String, and tapping it
        // opens authorization.
        holder.tvTitle.setText((String) items.get(position));
        holder.tvTitle.setOnClickListener(view -> presenter.onAuthorizeButtonPressed());
      }
    }

    @Override
    public int getItemViewType(int position) {
      if (items.get(position) == null) return TYPE_GOOGLE;
      else if (items.get(position) instanceof PromoItem) return TYPE_PROMO;
      else return TYPE_STRING;
    }

    @Override
    public int getItemCount() {
      // Returns 0 when items is null, so a null list never reaches items.size().
      return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      // Each view type inflates its own layout, all into the same ItemViewHolder class.
      if (viewType == TYPE_GOOGLE) {
        return new ItemViewHolder(
          LayoutInflater.from(getContext())
           .inflate(R.layout.item_app_google, parent, false));
      }
      else if (viewType == TYPE_PROMO) {
        return new ItemViewHolder(
          LayoutInflater.from(getContext())
           .inflate(R.layout.item_app_installing, parent, false));
      }
      else {
        return new ItemViewHolder(
          LayoutInflater.from(getContext())
           .inflate(R.layout.item_app_installing_text, parent, false));
      }
    }

    /**
     * Replaces the list reference and redraws every row, since positions may all shift.
     */
    public void setItems(ArrayList<Object> items) {
      this.items = items;
      notifyDataSetChanged();
    }
  }

}
