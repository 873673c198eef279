/*
 * Shows a pull-to-refresh list of price answers for a route and forwards user actions to an
 * injected RouteTabPresenter. onCreateView inflates the binding, then onViewCreated wires the
 * list, adapter and refresh listener and only afterwards attaches the view to the presenter with
 * the route arguments, so presenter callbacks such as showData and showLoader find the adapter
 * already set. Dialogs for discount codes and pre-call promos either report the OK press back to
 * the presenter or open a phone deeplink. The selected row is kept by the adapter and changed
 * through updateList(int).
 */
package me.bradazo.gui.route.tabItem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import javax.inject.Inject;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentRouteTabBinding;
import me.bradazo.gui.adapters.TaxiListAdapter;
import me.bradazo.tools.ExtensionKt;

import org.parceler.Parcels;

public class RouteTabFragment extends Hilt_RouteTabFragment implements RouteTabMvpView {

	/**
	 * Argument keys read in onViewCreated; whoever builds this fragment's Bundle must use these
	 * names and wrap the address points with Parceler.
	 */
	public final static String KEY_CLASS_PATH = "class_path";
	public final static String KEY_POINT_FROM = "point_from";
	public final static String KEY_POINT_TO = "point_to";
	public final static String KEY_CITY_PROVIDERS = "city_providers";

	/**
	 * Set by the member injector before the views are created; onViewCreated relies on it being
	 * non-null.
	 */
	@Inject
	protected RouteTabPresenter presenter;

	private FragmentRouteTabBinding binding;
	private TaxiListAdapter adapter;

	@Override
	public BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentRouteTabBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The presenter serves both as the adapter's item handler and as the source of the ad
		// manager, so item taps flow back to it.
		adapter = new TaxiListAdapter(getActivity(), presenter, presenter.getAdManager());
		binding.list.setAdapter(adapter);
		binding.refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
		binding.refreshLayout.setEnabled(true);
		// Swipe refresh events go straight to the presenter, which therefore must implement the
		// refresh listener interface.
		binding.refreshLayout.setOnRefreshListener(presenter);
		String classPath = null;
		AddressModel pointFrom = null;
		AddressModel pointTo = null;
		ArrayList<String> cityProviders = null;
		// Without arguments every route value stays null and the presenter receives nulls.
		if (getArguments() != null) {
			classPath = getArguments().getString(KEY_CLASS_PATH);
			pointFrom = Parcels.unwrap(getArguments().getParcelable(KEY_POINT_FROM));
			pointTo = Parcels.unwrap(getArguments().getParcelable(KEY_POINT_TO));
			cityProviders = getArguments().getStringArrayList(KEY_CITY_PROVIDERS);
		}
		// Attaching last ensures the adapter exists before the presenter can push data into it.
		presenter.attachView(this, classPath, pointFrom, pointTo, cityProviders);
	}

	@Override
	public void showData(ArrayList<PriceAnswerItem> list) {
		adapter.setItems(list);
	}

	@Override
	public void showDiscountInfoAlert(final int position, final PriceAnswerItem priceAnswerItem) {
		// Any failure while building or showing the dialog, including a null discount on the item,
		// is caught and only printed, so no dialog appears and the presenter is not notified.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(String.format(getString(R.string.discont_promo_text), priceAnswerItem.getPrice().getDiscount().getCode()));
			builder.setTitle(R.string.warning);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The presenter learns of the item click only after the user confirms the
						// discount code.
						presenter.updateTaxiItemClick(position, priceAnswerItem);
					}
				});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoader(boolean visible) {
		binding.refreshLayout.setRefreshing(visible);
		// The empty text appears only once loading has finished with no rows; while loading, the
		// list stays visible even if empty. For example, showLoader(false) with 0 items hides the
		// list, while showLoader(true) with 0 items shows it.
		if (!visible && adapter.getItemCount() == 0) {
			binding.emptyListText.setVisibility(View.VISIBLE);
			binding.list.setVisibility(View.GONE);
		} else {
			binding.emptyListText.setVisibility(View.GONE);
			binding.list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showPreCallDialog(String promoValue, final String phone) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(String.format(getString(R.string.precall_promo_text), promoValue));
			builder.setTitle(R.string.warning);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok,
				(dialog, which) -> {
					dialog.cancel();
					// The dialog is dismissed first, then the phone number is handed to the dial
					// deeplink helper.
					ExtensionKt.openTelDeeplink(requireContext(), phone);
				});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateList() {
		// Detaching all child views forces every row to be rebound rather than reused, so a
		// changed selection is redrawn.
		binding.list.getLayoutManager().removeAllViews();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateList(int position) {
		binding.list.getLayoutManager().removeAllViews();
		// adapter is null until onViewCreated has run, in which case only the views are cleared.
		if (adapter != null) {
			adapter.setSelectedIndex(position);
			adapter.notifyDataSetChanged();
		}
	}
}
