/*
 * Loads promo offers from the network, turns them into the mixed list the fragment displays, and
 * handles taps on rows. getUserProducts builds the items: an optional authorize string first, then
 * a null placeholder for each ad-marker entry (which also starts ad loading), and PromoItems
 * otherwise. selectedIndex marks the row whose order request is in flight; onSetupButtonPressed
 * sets it and calls requesOrder or requesOrderMaxim, and their callbacks reset it to -1 and
 * refresh the view. items stays null until the first response, and onResume uses that to choose
 * between showing the list again and fetching it.
 */
package me.bradazo.gui.promoList.list;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.activity.ProvidersActivity;
import me.bradazo.network.AppObserver;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ad.AdCallback;
import me.bradazo.tools.ad.AdManager;

import timber.log.Timber;

public class PromoListPresenter extends BasePresenter<PromoListMvpView> implements AdCallback {

	/**
	 * Null until the first successful load; the same list object is passed to the view, so indices
	 * here equal adapter positions.
	 */
	private ArrayList<Object> items;
	/**
	 * -1 means no order request is running.
	 */
	private int selectedIndex = -1;

	public AdManager adManager;

	@Inject
	public PromoListPresenter(AdManager adManager) {
		this.adManager = adManager;
	}

	/**
	 * Index of the first null entry, which is the ad slot, or -1 when the list has none.
	 */
	private int getPosition(){
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i) == null) return i;
		}
		return -1;
	}

	/**
	 * Builds the order request parameters; location goes in as "lat,lng" only when a last fix
	 * exists, and promo_code_id comes from the selected row, which onSetupButtonPressed sets
	 * before calling this.
	 */
	private HashMap<String, Object> initOrderParams(TaxiApp taxiApp) {
		Location location = locationCenter.getLastLocation();
		HashMap<String, Object> params = new HashMap<>();
		if (location != null) {
			params.put("location", location.getLatitude() + "," + location.getLongitude());
		}

		if (isHuawei()) {
			params.put("is_huawei", "1");
		}

		params.put("provider", taxiApp.getProvider());
		params.put("gifts", "1");
		params.put("currency_code", "RUB");
		params.put("local_price", "1");
		params.put("price", "1");
		params.put("advertising_id", appSettings.getADID());
		// A null entry is an ad slot, so it is excluded before the cast.
		if(selectedIndex >= 0 && items.get(selectedIndex) != null && ((PromoItem)items.get(selectedIndex)).getPromo_code_id() != null) {
			params.put("promo_code_id", ((PromoItem) items.get(selectedIndex)).getPromo_code_id());
		}
		String appsFlyerUID = logger.getAppsFlyerUID();
		if (appsFlyerUID != null) {
			params.put("app_flyer_id", appsFlyerUID);
		}
		return params;
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void adClicked(String link) {
		// When the authorize header occupies index 0, the logged position is shifted down by one:
		// an ad slot at index 3 is logged as 2.
		logger.taxiAdLinkOpened(
				link, "gifts", null, (needShowAuthorize() && isNeedShowAuthorizeComponents() ? getPosition() - 1 : getPosition()), -1.0F);
	}

	@Override
	public void adLoaded() {

	}

	@Override
	public void onErrorLoadAd(String error) {
		Timber.tag("PromoList").e("onErrorLoadAd()");
		// Rebinds the list so the ad slot is redrawn after the failure.
		if (getMvpView() != null) getMvpView().updateList();
	}

	@Override
	public void attachView(PromoListMvpView mvpView) {
		super.attachView(mvpView);
		// The ad manager is set up on every attach, except in the isOne2Go case.
		if(!isOne2Go()) initAdManager();

		logger.screenPromoListOpened();
	}

	public AdManager getAdManager() {
		return adManager;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Shows the loader before the request; either onCompleted or onErrorMessage hides it again.
	 */
	public void getUserProducts() {
		getMvpView().showLoader(true);
		Location location = locationCenter.getLastLocation();
		String latlong = null;
		if (location != null) {
			latlong = location.getLatitude() + "," + location.getLongitude();
		}

		connection
				.requestPromoList(
						appSettings.defaultHeaders(),
						latlong,
						CityManager.instance.getGroupId(),
						installedProviders())
				.subscribe(new AppObserver<ArrayList<PromoItem>>() {
					@Override
					public void onErrorMessage(String message) {
						if (getMvpView() != null) {
							getMvpView().showLoader(false);
							// On failure, the previous items are shown again; a null list makes
							// the view show its empty state.
							getMvpView().showData(items);
						}
					}

					@Override
					public void onCompleted() {
						if (getMvpView() != null) {
							getMvpView().showLoader(false);
						}
					}

					@Override
					public void onNext(ArrayList<PromoItem> promoItems) {
						// A fresh list on each response, so repeated loads don't accumulate rows.
						items = new ArrayList<>();

						if(needShowAuthorize() && isNeedShowAuthorizeComponents()) {
							items.add(getString(R.string.authorize_to_get_personal_data));
						}

						for (PromoItem item : promoItems) {
							// Ad-marker entries are matched case-insensitively; when ads are off
							// or there is no ad manager, they are dropped rather than kept as
							// placeholders.
							if (item.getProvider_name().toLowerCase().equals("google ads")) {
								if(!isOne2Go() && adManager != null) {
									Timber.tag("PromoListPres").e("need loadGiftsAds()");
									adManager.loadGiftsAds();

									// null marks the place of the ad item
									items.add(null);
								}
							}
							else {
								items.add(item);
							}
						}

						if (getMvpView() != null) {
							hideErrorLine();
							getMvpView().showData(items);
						}
					}
				});
	}

	public void initAdManager() {
		adManager.initAd(this);
	}

	public void onAuthorizeButtonPressed() {
		if(getContext() != null) {
			startActivity(new Intent(getContext(), ProvidersActivity.class),
					ActivityOptions.makeCustomAnimation(getContext(),
							R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
		}
	}

	public void onCopyButtonPressed(int index) {
		// Rejects positions outside the list, for example a stale one captured at bind time.
		if(index < 0 || index >= items.size()) return;
		String promoCode = ((PromoItem)items.get(index)).getPromo_code();
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboard != null && promoCode != null) {
			ClipData clip = ClipData.newPlainText("Promo Code", promoCode);
			clipboard.setPrimaryClip(clip);
			showToast(getString(R.string.code_copied));

			// Logs the app's provider string when the provider id resolves, and the item's
			// provider name otherwise.
			TaxiApp taxiApp = CityManager.instance.getTaxiAppByProviderId(((PromoItem)items.get(index)).getProvider_id());
			logger.copyCodeEvent(taxiApp != null ? taxiApp.getProvider() : ((PromoItem)items.get(index)).getProvider_name());
		}
	}

	@Override
	public void onResume() {
		// With data already loaded, it is shown again and ads are reloaded if an ad slot exists;
		// otherwise the list is fetched.
		if (items != null) {
			((PromoListMvpView) getMvpView()).showData(items);
			if(itemsHasGoogle() && !isOne2Go() && adManager != null) {
				Timber.tag("PromoListPres").e("need loadGiftsAds()");
				adManager.loadGiftsAds();
			}
			getMvpView().updateList();
		}
		else {
			getUserProducts();
		}

		super.onResume();
	}

	private boolean itemsHasGoogle() {
		if(items != null && items.size() > 0) {
			for (Object ob : items) if(ob == null) return true;
		}
		return false;
	}

	/**
	 * Sets the selection and refreshes first so the tapped row's spinner shows while the request
	 * runs; with a null app the selection is cleared at once and nothing is requested.
	 */
	public void onSetupButtonPressed(int position, TaxiApp taxiApp) {
		if(position < 0 || position >= items.size()) return;
		selectedIndex = position;
		getMvpView().updateList();

		if (taxiApp == null) {
			selectedIndex = -1;
			getMvpView().updateList();
			return;
		}

		// The provider string selects the order endpoint; both paths share initOrderParams and the
		// same callback handling.
		if(taxiApp.getProvider().equals("maxim")) {
			requesOrderMaxim(taxiApp, position);
			return;
		}
		requesOrder(taxiApp, position);
	}

	public void requesOrder(TaxiApp taxiApp, int position) {
		HashMap<String, Object> params = initOrderParams(taxiApp);

		connection.requestOrder(appSettings.defaultHeaders(), params)
				.subscribe(new AppObserver<Order>() {
					@Override
					public void onErrorMessage(String message) {
						// Clearing on both error and completion ensures the spinner never stays on
						// after the request ends.
						selectedIndex = -1;

						if (getMvpView() != null) {
							showErrorMessage(message);
							getMvpView().updateList();
						}
					}

					@Override
					public void onCompleted() {
						selectedIndex = -1;

						if (getMvpView() != null) {
							getMvpView().updateList();
						}
					}

					@Override
					public void onNext(Order order) {
						if (order != null && getMvpView() != null) {
							hideErrorLine();

							// Only results above 1 are logged; 2 selects the deep link, and any
							// other such value selects the app-store link.
							int openRes = openApp(taxiApp, order);
							if(openRes > 1) {
								String link = openRes == 2 ? order.getDeep_link().toString() : order.getAppstore_link();
								logger.taxiLinkOpened(
										taxiApp, order.getOrder_id(), true, (openRes == 2),

										"gifts",
										(needShowAuthorize() && isNeedShowAuthorizeComponents() ? position - 1 : position),
										((PromoItem) items.get(position))
												.getPromo_code_id(), link);
							}
						}
					}
				});
	}

	/**
	 * Follows the same flow as requesOrder, differing only in the endpoint and the OrderMaxim
	 * response type.
	 */
	public void requesOrderMaxim(TaxiApp taxiApp, int position) {
		HashMap<String, Object> params = initOrderParams(taxiApp);

		connection.requestOrderMaxim(appSettings.defaultHeaders(), params)
				.subscribe(new AppObserver<OrderMaxim>() {
					@Override
					public void onErrorMessage(String message) {
						selectedIndex = -1;

						if (getMvpView() != null) {
							showErrorMessage(message);
							getMvpView().updateList();
						}
					}

					@Override
					public void onCompleted() {
						selectedIndex = -1;

						if (getMvpView() != null) {
							getMvpView().updateList();
						}
					}

					@Override
					public void onNext(OrderMaxim order) {
						if (order != null && getMvpView() != null) {
							hideErrorLine();

							int openRes = openApp(taxiApp, order);
							if(openRes > 1) {
								String link = openRes == 2 ? order.getDeep_link().toString() : order.getAppstore_link();
								logger.taxiLinkOpened(
										taxiApp, order.getOrder_id(), true, (openRes == 2),
										"gifts",
										(needShowAuthorize() && isNeedShowAuthorizeComponents() ? position - 1 : position),
										((PromoItem) items.get(position))
												.getPromo_code_id(), link);
							}
						}
					}
				});
	}


}
