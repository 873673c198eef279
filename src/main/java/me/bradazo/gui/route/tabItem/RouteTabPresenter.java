/*
 * Runs one taxi-class tab of a route screen, from collecting prices for a trip from several
 * providers through to placing an order with one of them. When a ShowPriceTabEvent names this
 * tab's class, it shows a cached result if one exists. Otherwise it chains requestPriceParserId,
 * refreshToken and requestPrices, which sends one price request per provider. Each answer lands in
 * handlingResponse, which sorts, flags, caches and displays the results. The round is tied
 * together by shared state: requestTimeId marks the current round and countRequests counts the
 * answers still expected. Yandex prices take a separate cookie, zone and price chain whose results
 * are cached per Yandex class, and clicking an item sends an order request guarded by
 * selectedIndex.
 */
package me.bradazo.gui.route.tabItem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.Currency;
import me.bradazo.Models.LastRequest;
import me.bradazo.Models.Money;
import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.PriceParserLogItem;
import me.bradazo.Models.PromoButton;
import me.bradazo.Models.TaxiApp;
import me.bradazo.Models.YandexKeys;
import me.bradazo.Models.YandexNearestZoneResponse;
import me.bradazo.Models.YandexRoutRequest;
import me.bradazo.Models.YandexServiceLevel;
import me.bradazo.Models.YandexZoneRequest;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.event.HideEmptyViewEvent;
import me.bradazo.event.ShowPriceTabEvent;
import me.bradazo.event.UpdatePromoEvent;
import me.bradazo.network.AppObserver;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.network.response.Price;
import me.bradazo.network.response.PriceResponse;
import me.bradazo.network.response.YandexPriceResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ExtensionKt;
import me.bradazo.tools.RemoteConfig;
import me.bradazo.tools.Utility;
import me.bradazo.tools.ad.AdCallback;
import me.bradazo.tools.ad.AdManager;

import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import timber.log.Timber;

public class RouteTabPresenter extends BasePresenter<RouteTabMvpView> implements SwipeRefreshLayout.OnRefreshListener, AdCallback {
	/**
	 * Token from the last successful refreshToken call; every provider price request in
	 * requestPrice sends it, so prices are only requested after it has been set.
	 */
	private String sessionToken;
	/**
	 * Position of the item whose order request is in flight, or -1 when none is; while it is not
	 * negative, further item clicks are ignored.
	 */
	private int selectedIndex = -1;
	// Для одной класс - такси
	private String classPath;
	private AddressModel pointFrom, pointTo;
	private String yandexIdToCoockie, yandexUserId, yandexZone;
	/**
	 * Trip coordinates and display addresses, captured by requestPrice(TaxiApp) at send time and
	 * read later by handlingResponse for the price log and the saved LastRequest.
	 */
	private LatLng from;
	private LatLng to;
	AdManager adManager;
	private TaxiApp selectedTaxiApp;
	/**
	 * requestTimeId is the start time in milliseconds of the current round and doubles as its id;
	 * countRequests counts answers still expected in that round; priceParserId stays 0 until the
	 * server supplies one.
	 */
	private long requestTimeId = 0, countRequests = 0, priceParserId;
	/**
	 * Providers asked for prices: the enabled apps from the city config, optionally narrowed and
	 * reordered by filterProviders.
	 */
	private ArrayList<TaxiApp> taxiApps;
	// отсортированные списки для отображения в адаптере
	private ArrayList<PriceAnswerItem> itemsToAdapter, carsharingsToAdapter, scootersToAdapter, commonItems;
	/**
	 * Read once when the presenter is built; when present, its id and token are used instead of a
	 * random user id and for the Authorization header of the Yandex price call.
	 */
	private YandexKeys yandexKeys = RemoteConfig.Companion.getInstance().getYandexKeys();
	/**
	 * Created anew for each uncached Yandex lookup and filled step by step, so the cookie, zone
	 * and price calls of one chain share the same headers.
	 */
	private HashMap<String, String> yandexHeaders;
	/**
	 * haveGoogle records whether the current results hold a "google" item, which is what lets ads
	 * load; adWasLoaded is only ever set to true here, so handlingResponse triggers loadAd at most
	 * once per presenter.
	 */
	private boolean haveGoogle = false, adWasLoaded = false;
	private String addressFrom, addressTo;

	/**
	 * Time of the last requestPriceParserId call that went through, used for its 400 ms throttle.
	 */
	private long lastTokenRequestTime = 0;


	@Inject
	public RouteTabPresenter(AdManager adManager) {
		this.adManager = adManager;
	}

	/**
	 * Returns the median money value of a list that the caller has already sorted; it needs at
	 * least one item, and applyPriceFilter only calls it with two or more.
	 */
	private float calculateMediaPrice(ArrayList<PriceAnswerItem> itemsToShow) {
		float mediaPrice = 0;
		// Even size averages the two middle values; for values 100, 200, 300, 400 it takes indices
		// 2 and 1, giving (300 + 200) / 2 = 250. For five items the odd branch takes index 2.
		if (itemsToShow.size() % 2 == 0) {
			mediaPrice = (itemsToShow.get(itemsToShow.size() / 2).getPrice().getMoney().getValue() +
					itemsToShow.get(itemsToShow.size() / 2 - 1).getPrice().getMoney().getValue()) / 2;
		} else {
			mediaPrice = itemsToShow.get(itemsToShow.size() / 2).getPrice().getMoney().getValue();
		}
		return mediaPrice;
	}

	/**
	 * Narrows and reorders taxiApps to follow the given provider list; a null or empty list keeps
	 * every enabled app, and providers that match no enabled app are dropped.
	 */
	private void filterProviders(ArrayList<String> providers) {
		if (providers == null || providers.size() == 0) {
			return;
		}
		ArrayList<TaxiApp> newTaxiApps = new ArrayList<>();
		for (String provider : providers) {
			// "google" is taken straight from CityManager, so it is included even when it is not
			// among the enabled apps.
			if (provider.equals("google")) {
				newTaxiApps.add(CityManager.instance.getTaxiAppByProvider(provider));
				continue;
			}
			for (TaxiApp taxiApp : taxiApps) {
				if (taxiApp.getProvider().equals(provider)) {
					newTaxiApps.add(taxiApp);
					break;
				}
			}
		}
		// Must run after taxiApps has been loaded, since matching scans that list.
		taxiApps = newTaxiApps;
	}

	/**
	 * Builds the order request body from the clicked price answer and the trip points; the price
	 * answer's own address data takes precedence over the points picked by the user.
	 */
	private HashMap<String, Object> generateOrderParams(TaxiApp taxiApp, PriceAnswerItem taxiItem) {
		String amplitudeId = null;
		String appfId = logger.getAppsFlyerUID();
		String idfa = null;
		String currentLocale = Utility.getCurrentLocale(getContext()).toString();
		String localFrom = pointFrom.getLanguage();
		String localTo = pointTo.getLanguage();
		HashMap<String, Object> params = new HashMap<>();
		if (isHuawei()) {
			params.put("is_huawei","1");
		}
		// from_street // from_address //from_house
		if (taxiItem.getPrice().getFrom() != null && taxiItem.getPrice().getFrom() != null) {
			// The origin address comes from the price answer when it carries one; otherwise it is
			// built from pointFrom. The destination block below follows the same rule.
			params.put("from_street", taxiItem.getPrice().getFrom().getObject_id());
			params.put("from_address", taxiItem.getPrice().getFrom().getStreet_name());
			params.put("from_house", taxiItem.getPrice().getFrom().getHouse());
		} else {
			params.put("from_street", pointFrom.getStreet());
			params.put("from_address", pointFrom.getAddressName() != null ? pointFrom.getAddressLine() : pointFrom.getLocalityName());
			params.put("from_house", pointFrom.getHouse());
		}
		// to_street //to_address //to_house
		if (taxiItem.getPrice().getTo() != null && taxiItem.getPrice().getTo() != null) {
			params.put("to_street", taxiItem.getPrice().getTo().getObject_id());
			params.put("to_address", taxiItem.getPrice().getTo().getStreet_name());
			params.put("to_house", taxiItem.getPrice().getTo().getHouse());
		} else {
			params.put("to_street", pointTo.getStreet());
			params.put("to_address", pointTo.getAddressName() != null ? pointTo.getAddressLine() : pointTo.getLocalityName());
			params.put("to_house", pointTo.getHouse());
		}
		if (amplitudeId != null) {
			params.put("amplitude_id", amplitudeId);
		}
		if (appfId != null) {
			params.put("app_flyer_id", appfId);
		}
		if (idfa != null) {
			params.put("idfa", idfa);
		}
		// Only these three providers receive the product id from the price answer.
		if ("uber".equals(taxiApp.getProvider()) || "gett".equals(taxiApp.getProvider()) || "citymobile".equals(taxiApp.getProvider())) {
			params.put("product_id", taxiItem.getPrice().getProductId());
		}

		if (taxiItem.getPrice().getDiscount() != null) {
			params.put("discount", "1");
		} else {
			params.put("discount", "0");
		}
		if (taxiItem.getPrice().getId_calculation() != null) {
			params.put("id_calculation", taxiItem.getPrice().getId_calculation());
		}
		// Currency comes from the parsed Money when present; otherwise the raw currency string of
		// the answer is sent.
		if (taxiItem.getPrice().getMoney() != null) {
			params.put("currency_code", taxiItem.getPrice().getMoney().getCurrency().code);
		} else {
			params.put("currency_code", taxiItem.getPrice().getCurrency());
		}
		// Coordinates here are "longitude,latitude", the reverse of the "latitude,longitude" order
		// used in the price URL.
		params.put("from", pointFrom.getLocation().longitude + "," + pointFrom.getLocation().latitude);
		params.put("to", pointTo.getLocation().longitude + "," + pointTo.getLocation().latitude);
		params.put("advertising_id", appSettings.getADID());
		// The price is sent as an int; requestOrder and requestOrderMaxim later cast this entry
		// back to int for logging.
		params.put("price", taxiItem.getPrice().getMoney().getIntValue());
		params.put("provider", taxiApp.getProvider());
		params.put("locale_from", localFrom != null ? localFrom : currentLocale);
		params.put("locale_to", localTo != null ? localTo : currentLocale);
		params.put("taxi_class", classPath);
		if (priceParserId > 0) {
			params.put("price_parser_id", String.valueOf(priceParserId));
		}
		return params;
	}

	/**
	 * Builds the price URL for one provider from its configured price path plus trip query
	 * parameters, or returns null when that path cannot be parsed. A null result makes
	 * requestPrice return false, so that provider is not counted in the round.
	 */
	private HttpUrl generateUrl(TaxiApp taxiApp, LatLng from, LatLng to, String addressFrom, String addressTo, long priceParserId) {
		URL url;
		try {
			url = new URL(taxiApp.getPricePath());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		// Only the first two characters of the device locale are used, e.g. "ru_RU" becomes "ru";
		// a point's own language still wins when set.
		String currentLocale = Utility.getCurrentLocale(getContext()).toString().substring(0, 2);
		String localFrom = pointFrom.getLanguage();
		String localTo = pointTo.getLanguage();
		// The hash input is origin latitude, origin longitude, origin address, destination
		// latitude, destination longitude, destination address and a fixed suffix, concatenated
		// without separators, so any change to a coordinate or address changes the hash.
		String localeForHash = String.valueOf(from.latitude) + String.valueOf(from.longitude) + addressFrom
				+ String.valueOf(to.latitude) + String.valueOf(to.longitude) + addressTo
				+ "HASH_SALT_PLACEHOLDER";

		// Only scheme, host and path are taken from the configured price path; any port or query
		// string in it is not carried over.
		HttpUrl.Builder builder = new HttpUrl.Builder()
				.scheme(url.getProtocol())
				.host(url.getHost())
				.encodedPath(url.getPath())
				.addQueryParameter("taxi_class", classPath)
				.addQueryParameter("from", from.latitude + "," + from.longitude)
				.addQueryParameter("to", to.latitude + "," + to.longitude)
				.addQueryParameter("from_address", addressFrom)
				.addQueryParameter("to_address", addressTo)
				.addQueryParameter("locale_from", localFrom != null ? localFrom : currentLocale)
				.addQueryParameter("installed", Utility.isPackageInstalled(taxiApp.getPackageName()) ? "1" : "0")
				.addQueryParameter("group_id", String.valueOf(CityManager.instance.getGroupId()))
				.addQueryParameter("locale_to", localTo != null ? localTo : currentLocale)
				.addQueryParameter("hash", getMd5Hash(localeForHash));
		if (priceParserId > 0) {
			builder.addQueryParameter("price_parser_id", String.valueOf(priceParserId));
		}
		return builder.build();
	}

	/**
	 * Returns the MD5 of the string's bytes in the platform default charset, as 32 lowercase hex
	 * digits, or null if MD5 is unavailable.
	 */
	public static String getMd5Hash(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
			BigInteger bigInt = new BigInteger(1, hash);
			// BigInteger's hex form drops leading zeros, so a digest starting with byte 0x0a
			// prints only 31 digits; the loop below pads it back to 32.
			String md5 = bigInt.toString(16);
			while (md5.length() < 32) md5 = "0" + md5;
			return md5;
		} catch (NoSuchAlgorithmException e) {
			Timber.tag("MD5").e(e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * Index of the first item in commonItems with this provider, or -1 if absent; adClicked uses
	 * it to log where the "google" item sits.
	 */
	private int getPosition(String provider) {
		int pos = -1;
		for (int i = 0; i < commonItems.size(); i++) {
			if (commonItems.get(i).getTaxiApp().getProvider().equals(provider)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Price of the first item in commonItems with this provider, or -1 if absent.
	 */
	private float getPrice(String provider) {
		float price = -1;
		for (int i = 0; i < commonItems.size(); i++) {
			if (commonItems.get(i).getTaxiApp().getProvider().equals(provider)) {
				price = commonItems.get(i).getPrice().getPrice();
				break;
			}
		}
		return price;
	}

	/**
	 * Starts from all taxi apps in the city config and keeps only those the user has enabled in
	 * settings, preserving config order.
	 */
	private ArrayList<TaxiApp> getPriceUrlAppMap() {

		List<TaxiApp> taxiApps = CityManager.instance.getTaxiApps();

		ArrayList<TaxiApp> newTaxiApps = new ArrayList<>(taxiApps.size());

		for (TaxiApp taxiApp : taxiApps) {
			if (appSettings.isTaxiAppEnabled(taxiApp)) {
				newTaxiApps.add(taxiApp);
			}
		}
		newTaxiApps.trimToSize();
		return newTaxiApps;
	}

	/**
	 * Ads load only when a "google" result is present and the build is not One2Go; a missing
	 * adManager is skipped.
	 */
	private void loadAd() {
		if (haveGoogle && !isOne2Go()) {
			if (adManager != null) {
				adManager.loadSerpAds();
			}
		}
	}

	/**
	 * Парсинг дистанции по строке Yandex.
	 */
	private float parseYandexStringDistance(String distance) {
		// Commas become dots first. "2,5 км" gives 2.5; "1 км 300 м" gives 1 plus 300 / 1000 =
		// 1.3; "800 м" gives 0.8. A part that fails to parse adds nothing, so the result can be
		// partial or 0.
		float kmArt = 0;
		if (distance != null && distance.length() > 0) {
			distance = distance.replaceAll(",", ".");
			int idxKm = distance.indexOf("км");
			// метры ищем после "км", иначе найдётся "м" из самого "км"
			int idxM = distance.indexOf("м", idxKm >= 0 ? idxKm + 2 : 0);
			// The kilometre part is everything before "км".
			if (idxKm >= 0) {
				try {
					kmArt += Float.parseFloat(distance.substring(0, idxKm).trim());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (idxM >= 0) {
				try {
					float m = idxKm >= 0 ? Float.parseFloat(distance.substring(idxKm + 2, idxM).trim()) / 1000 :
							Float.parseFloat(distance.substring(0, idxM).trim()) / 1000;
					kmArt += m;
				} catch (Exception e1) {
				}
			}
		}
		return kmArt;
	}

	/**
	 * Парсинг минут по строке от Yandex.
	 */
	private float parseYandexStringDuration(String duration) {
		// "1 ч 15 мин" gives 1 * 60 plus 15 = 75 minutes; "25 мин" gives 25. With an hour mark,
		// the minute part is read between "ч" and "мин". Unparsable parts add nothing.
		float minutes = 0;
		if (duration != null && duration.length() > 0) {
			duration = duration.replaceAll(",", ".");
			int idxHour = duration.indexOf("ч");
			int idxMin = duration.indexOf("мин");
			if (idxHour >= 0) {
				try {
					minutes += (Float.parseFloat(duration.substring(0, idxHour).trim()) * 60);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (idxMin >= 0) {
				if (idxHour >= 0) {
					try {
						minutes += Float.parseFloat(duration.substring(idxHour + 1, idxMin).trim());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						minutes += Float.parseFloat(duration.substring(0, idxMin).trim());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return minutes;
	}

	/**
	 * The counter must go up once for each request that will later call handlingResponse. On the
	 * cached Yandex path it goes up before handlingResponse runs, so the decrement there brings it
	 * back to its previous value instead of below it.
	 */
	private void requestPrice(TaxiApp taxiApp) {
		// These fields are overwritten for every provider, but all providers in a round use the
		// same two points, so they hold the round's trip.
		from = pointFrom.getLocation();
		to = pointTo.getLocation();
		addressFrom = pointFrom.getAddressName() != null ? pointFrom.getAddressName() : pointFrom.getAddressLine();
		addressTo = pointTo.getAddressName() != null ? pointTo.getAddressName() : pointTo.getAddressLine();

		// Цену Яндекса берём из кэша, если она там есть, иначе запрашиваем у Яндекса
		if ("yandex".equals(taxiApp.getProvider()) && CityManager.instance.isYandexClientBuiltIn()) {
			// The Yandex cache is keyed by Yandex's class names, so the tab class is converted
			// first, e.g. "comfort" to "business".
			PriceAnswerItem yandexPriceFromCache = CityManager.instance.
					getPriceAnswerItemFromYandexCache(getConvertedYandexClasses(classPath));
			if (yandexPriceFromCache != null) {
				countRequests++;
				handlingResponse(requestTimeId, yandexPriceFromCache);
			} else {
				// Fresh headers and user id for each uncached lookup; the cookie call then leads
				// to zone and price calls, which answer through handlingResponse once.
				yandexHeaders = new HashMap<>();
				generateYandexUserId(getContext());
				requestYandexCookie(requestTimeId, taxiApp, from, to);
				countRequests++;
			}
		} else {
			// A provider whose URL could not be built sends nothing and so is not counted.
			if (requestPrice(requestTimeId, taxiApp, from, to, addressFrom, addressTo)) {
				countRequests++;
			}
		}
	}

	/**
	 * Reports a search to the server; when the response says the balance grew, the new total is
	 * stored and a promo text is posted, otherwise the remote-config promo button is posted if
	 * there is one.
	 */
	private void sendCounterRequest() {
		connection.sendCounterRequest().subscribe(new AppObserver<BaseResponse>() {
			@Override
			public void onNext(BaseResponse response) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
				if (response != null && response.getResult() != null && response.getResult().getIncreased_balance() > 0) {
					CityManager.instance.setBalance(response.getResult().getTotal_balance());
					String subtext;
					// Once the balance reaches the cheapest promo, the text shows the whole
					// balance; below it, the text shows only the amount just added.
					if (CityManager.instance.getBalance() >= CityManager.instance.getCheapest_promo()) {
						subtext = String.format(getString(R.string.shop_from_search_text1), (int) CityManager.instance.getBalance());
						EventBus.getDefault().post(new UpdatePromoEvent(subtext, null));
					} else {
						subtext = String.format(getString(R.string.shop_from_search_text2), response.getResult().getIncreased_balance());
						EventBus.getDefault().post(new UpdatePromoEvent(subtext, null));
					}
					logger.searchHappensEvent(response.getResult().getIncreased_balance(), response.getResult().getTotal_balance());
				} else {
					PromoButton promoButton = RemoteConfig.Companion.getInstance().getPromoButton();
					if (promoButton != null) {
						EventBus.getDefault().post(new UpdatePromoEvent(null, promoButton));
					}
				}
			}

			@Override
			public void onErrorMessage(String msg) {
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	@Override
	public void adClicked(String adName) {
		// Logs the ad click together with the position and price of the "google" item in the
		// current list, each -1 when there is no such item.
		logger.taxiAdLinkOpened(adName, "serp", classPath, getPosition("google"), getPrice("google"));
	}

	@Override
	public void adLoaded() {
	}

	/**
	 * Flags outliers against the median of the non-"google" prices: items at or below a third of
	 * it are marked minimal-price, items above three times it are hidden. The list passed in must
	 * already be sorted, since the median is read by position.
	 */
	public void applyPriceFilter(ArrayList<PriceAnswerItem> allFetchedPriceAnswerItems) {
		if (allFetchedPriceAnswerItems == null) {
			return;
		}
		// Отфильтровываем
		ArrayList<PriceAnswerItem> priceAnswerItems = new ArrayList<>();
		for (PriceAnswerItem itemToSort : allFetchedPriceAnswerItems) {
			if (!itemToSort.getTaxiApp().getProvider().equals("google")) {
				priceAnswerItems.add(itemToSort);
			}
		}
		// With fewer than two non-"google" prices, flags from an earlier call stay as they were.
		if (priceAnswerItems.size() < 2) {
			return; // слишком мало, на основании чего можно было бы рассчитывать цены
		}

		// Рассчитываем
		float mediaPrice = calculateMediaPrice(priceAnswerItems);

		// With a median of 250 the bounds are about 83.3 and 750, so a price of 80 is marked
		// minimal and 800 is hidden.
		float minimalPrice = mediaPrice / 3f;
		float maximalPrice = mediaPrice * 3f;
		for (PriceAnswerItem priceAnswerItem : allFetchedPriceAnswerItems) {
			// Every item is checked, "google" items included; only hiding skips them.
			if (priceAnswerItem.getPrice().getMoney().getValue() <= minimalPrice) {
				priceAnswerItem.setMinimalPrice(true);
			} else
				priceAnswerItem.setMinimalPrice(false);

			if (priceAnswerItem.getPrice().getMoney().getValue() > maximalPrice) {
				if (!priceAnswerItem.getTaxiApp().getProvider().equals("google")) {
					priceAnswerItem.setHidden(true);
				}
			} else {
				priceAnswerItem.setHidden(false);
			}
		}
	}

	/**
	 * Sets up the tab for one class and trip; this must run before any ShowPriceTabEvent is
	 * handled, since the other methods read the fields set here.
	 */
	public void attachView(RouteTabMvpView view, String classPath, AddressModel pointFrom, AddressModel pointTo, ArrayList<String> providers) {
		super.attachView(view);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Must come before filterProviders, which narrows this list.
		this.taxiApps = getPriceUrlAppMap(); // получаем из конфига список URL-ов для данного клиента
		this.classPath = classPath;
		this.pointFrom = pointFrom;
		this.pointTo = pointTo;
		filterProviders(providers);
		if (!isOne2Go()) {
			initAdManager();
		}
	}

	@Override
	public void detachView() {
		super.detachView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Uses the configured Yandex id when remote keys exist, otherwise a random entry from the
	 * bundled array; an empty array would make nextInt throw.
	 */
	public void generateYandexUserId(Context context) {
		if (yandexKeys != null) {
			yandexUserId = yandexKeys.getId();
		} else {
			Resources resources = context.getResources();
			String[] ids = resources.getStringArray(R.array.yandex_user_ids);
			Random random = new Random();
			int index = random.nextInt(ids.length);
			if (index < 0) {
				index *= -1;
			}
			yandexUserId = ids[index];
		}
	}

	public AdManager getAdManager() {
		return adManager;
	}

	/**
	 * Maps this app's class names to Yandex's: "economy" to "econom", "comfort" to "business",
	 * "business" to "vip", "kids" to "child_tariff", "delivery" to "express", "comfort_plus" to
	 * "comfortplus"; any other name, "minivan" included, passes through unchanged.
	 */
	public String getConvertedYandexClasses(String classOfTaxi) {
		String yandexClass = classOfTaxi;
		if (classOfTaxi.equals("economy")) {
			yandexClass = "econom";
		} else if (classOfTaxi.equals("comfort")) {
			yandexClass = "business";
		} else if (classOfTaxi.equals("minivan")) {
			yandexClass = "minivan";
		} else if (classOfTaxi.equals("kids")) {
			yandexClass = "child_tariff";
		} else if (classOfTaxi.equals("business")) {
			yandexClass = "vip";
		} else if (classOfTaxi.equals("delivery")) {
			yandexClass = "express";
		} else if (classOfTaxi.equals("comfort_plus")) {
			yandexClass = "comfortplus";
		} else {
			yandexClass = classOfTaxi;
		}
		return yandexClass;
	}

	/**
	 * Receives every answer of a round, real or empty, and is synchronized because answers arrive
	 * from separate observers. Valid prices are filed into one of three lists, which are then
	 * sorted, flagged, merged into commonItems, cached and shown. Each call for the current round
	 * lowers countRequests, and the call that brings it to zero or below finishes the round.
	 */
	public synchronized void handlingResponse(long timeId, PriceAnswerItem priceAnswerItem) {
		// Answers carrying an older round's id are ignored completely and do not touch the
		// counter, which requestPrices has already reset.
		if (timeId == requestTimeId) {
			// Items without an app or price, or with a negative price, are not listed but still
			// count down below.
			if (priceAnswerItem.getTaxiApp() != null && priceAnswerItem.getPrice() != null && priceAnswerItem.getPrice().getPrice() >= 0) {

				if (priceAnswerItem.getTaxiApp().getProvider().equals("google")) {
					haveGoogle = true;
				}
				priceAnswerItem.setPriceParserId(priceParserId);
				if (priceAnswerItem.getTaxiApp().isCarsharing()) {
					carsharingsToAdapter.add(priceAnswerItem);
				} else if (priceAnswerItem.getTaxiApp().isScooter()) {
					scootersToAdapter.add(priceAnswerItem);
				} else {
					itemsToAdapter.add(priceAnswerItem);
				}
				// Lists are re-sorted on every answer, so the display is always in price order as
				// results trickle in.
				if (scootersToAdapter != null && scootersToAdapter.size() > 1) {
					Collections.sort(scootersToAdapter, priceComparator);
				}
				if (itemsToAdapter != null && itemsToAdapter.size() > 1) {
					Collections.sort(itemsToAdapter, priceComparator);
				}
				if (carsharingsToAdapter != null && carsharingsToAdapter.size() > 1) {
					Collections.sort(carsharingsToAdapter, priceComparator);
				}
				// The filter runs only on taxi items; scooters and carsharing are not flagged or
				// hidden.
				applyPriceFilter(itemsToAdapter);
				// Items equal to the first sorted item are all marked cheapest; since the
				// comparator truncates to whole hundredths, prices differing by less than 0.01 can
				// also count as equal.
				for (PriceAnswerItem item : itemsToAdapter) {
					item.setCheapest(priceComparator.compare(item, itemsToAdapter.get(0)) == 0);
				}

				// Combined display order is taxis, then scooters, then carsharing.
				commonItems = new ArrayList<>();
				commonItems.addAll(itemsToAdapter);
				commonItems.addAll(scootersToAdapter);
				commonItems.addAll(carsharingsToAdapter);

				String nameFrom = pointFrom.getAddressName() != null ? pointFrom.getAddressName() : pointFrom.getAddressLine();
				String nameTo = pointTo.getAddressName() != null ? pointTo.getAddressName() : pointTo.getAddressLine();
				// The cache key is the two display names joined by "_", the same key onEvent uses
				// to read the cache back.
				String key = nameFrom + "_" + nameTo;
				CityManager.instance.addToPriceCache(key, classPath, commonItems);

				if (getMvpView() != null) {
					getMvpView().showData(commonItems);
				}

				// Only Yandex prices are sent to the price log, with their duration and distance
				// parsed from Yandex's text.
				PriceParserLogItem priceParserLogItem = new PriceParserLogItem(priceAnswerItem.getTaxiApp().getProvider(), priceAnswerItem.getPrice().getMoney().getValue(), from.latitude + "," + from.longitude, to.latitude + "," + to.longitude, addressFrom, addressTo);
				if (priceAnswerItem.getForced_surge() != null) {
					priceParserLogItem.setHigh_demand(priceAnswerItem.getForced_surge().isHigh_demand());
					priceParserLogItem.setHigh_demand_value(priceAnswerItem.getForced_surge().getValue());
				}
				if ("yandex".equals(priceAnswerItem.getTaxiApp().getProvider())) {
					priceParserLogItem.setRide_duration(parseYandexStringDuration(priceAnswerItem.getTime()));
					priceParserLogItem.setRide_distance(parseYandexStringDistance(priceAnswerItem.getDistance()));
					priceParserLogItem.setPrice_parser_id(priceParserId);
					priceParserLogItem.setTaxi_class(classPath);
					logPrice(priceParserLogItem);
				}
			}
			countRequests--;
			Timber.tag("RouteTabPres").d("handlingResp - %s", countRequests);

			// Грузим гугловскую рекламу сразу же, как приходит ответ

			if (!adWasLoaded && haveGoogle) {
				// Set before loadAd so a later answer in this presenter does not load ads again.
				adWasLoaded = true;
				loadAd();
			}

			// All expected answers are in: hide the loader, save a summary of the results and
			// report the search.
			if (countRequests <= 0) {
				if (getMvpView() != null) {
					getMvpView().showLoader(false);
				}
				// The summary stores each provider with its price as a two-element list,
				// serialized to JSON.
				if (commonItems != null && commonItems.size() > 0) {
					LastRequest lastRequest = new LastRequest();
					lastRequest.setFrom(from.latitude + "," + from.longitude);
					lastRequest.setTo(to.latitude + "," + to.longitude);
					lastRequest.setTo_address(addressTo);
					lastRequest.setFrom_address(addressFrom);
					lastRequest.setTaxi_class(classPath);
					lastRequest.setGroup_id(CityManager.instance.getGroupId());

					ArrayList<ArrayList<Object>> priceList = new ArrayList<>();
					for (PriceAnswerItem answerItem : commonItems) {
						ArrayList<Object> price = new ArrayList<>();
						price.add(answerItem.getTaxiApp().getProvider());
						price.add(answerItem.getPrice().getPrice());
						priceList.add(price);
					}

					lastRequest.setPrices(priceList);

					try {
						Gson gson = new GsonBuilder().create();
						appSettings.saveLastRequest(gson.toJson(lastRequest));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				EventBus.getDefault().post(new HideEmptyViewEvent());
				// Search duration is measured from requestTimeId, the round's start time in
				// milliseconds.
				logger.completeSearchEvent(commonItems, itemsToAdapter, System.currentTimeMillis() - requestTimeId, classPath);
			}
		}
	}

	public void initAdManager() {
		adManager.initAd(this);
	}

	/**
	 * Sends one price log entry; skipped when offline, and failures are ignored.
	 */
	public void logPrice(PriceParserLogItem priceParserLogItem) {
		if (!isOnline()) {
			return;
		}
		connection.sendPriceToLog(priceParserLogItem).subscribe(new AppObserver<Void>() {

			@Override
			public void onNext(Void aVoid) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
			}

			@Override
			public void onErrorMessage(String msg) {

			}

			@Override
			public void onCompleted() {

			}
		});
	}

	/**
	 * Fetches a new refresh token and then calls refreshToken again, which is how refreshToken
	 * recovers from a 401.
	 */
	public void login() {
		if (CityManager.instance.getRefreshTokenUrl() == null) {
			logger.logNullUrlEvent("refresh_token_url");
			return;
		}
		connection.requestLogin(CityManager.instance.getRefreshTokenUrl(), appSettings.defaultHeaders()
		).subscribe(new AppObserver<BaseResponse>() {
			@Override
			public void onNext(BaseResponse response) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
				if (getContext() != null) {
					// Saved only while a context is still available, and refreshToken runs only in
					// that case.
					appSettings.saveRefreshToken(response.getResult().getRefreshToken());
					refreshToken();
				}
			}

			@Override
			public void onErrorMessage(String msg) {
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onErrorLoadAd(String error) {
		// The "google" entry stands for the ad slot, so when the ad fails its first entry is
		// removed and the list redrawn.
		Timber.tag("RoutTabPres").e("RoutTab onErrorLoadAd()");
		if (commonItems != null) {
			for (int i = 0; i < commonItems.size(); i++) {
				if (commonItems.get(i).getTaxiApp().getProvider().equals("google")) {
					commonItems.remove(i);
					break;
				}
			}
		}
		if (getMvpView() != null) {
			getMvpView().updateList();
			getMvpView().showLoader(false);
		}
	}

	@Subscribe
	public void onEvent(ShowPriceTabEvent showPriceTabEvent) {
		// Every tab presenter receives this event; only the one whose class matches, and whose
		// view is attached, reacts.
		if (showPriceTabEvent.getClassPath() != null && showPriceTabEvent.getClassPath().equals(classPath)) {
			if (getMvpView() != null) {
				Timber.tag("RouteTabPres").d("########  onEvent(...)   classPath - %s", classPath);
				Timber.tag("RouteTabPres").d("########  onEvent(...)   pointFrom - %s", pointFrom.getAddressLine());
				Timber.tag("RouteTabPres").d("########  onEvent(...)   pointTo - %s", pointTo.getAddressLine());
				Timber.tag("RouteTabPres").d("########  onEvent(...)   adManager - %s", adManager);
				Timber.tag("RouteTabPres").d("########  onEvent(...)   haveGoogle - %s", haveGoogle);

				appSettings.saveTempClassTab(classPath);
				String nameFrom = pointFrom.getAddressName() != null ? pointFrom.getAddressName() : pointFrom.getAddressLine();
				String nameTo = pointTo.getAddressName() != null ? pointTo.getAddressName() : pointTo.getAddressLine();
				String key = nameFrom + "_" + nameTo;
				// A cache hit shows stored prices with no network calls; a miss starts the full
				// chain through requestPriceParserId.
				commonItems = CityManager.instance.getItemsFromPriceCache(key, classPath);
				if (commonItems == null) {
					requestPriceParserId();
				} else {
					// haveGoogle is rebuilt from the cached items, since it decides whether loadAd
					// does anything.
					for (PriceAnswerItem priceAnswerItem : commonItems) {
						if (priceAnswerItem.getTaxiApp() != null && priceAnswerItem.getPrice() != null && priceAnswerItem.getPrice().getPrice() >= 0) {
							if (priceAnswerItem.getTaxiApp().getProvider().equals("google")) {
								haveGoogle = true;
							}
						}
					}
					getMvpView().showData(commonItems);
					Timber.tag("RouteTabPres").d("########  onEvent(...)   haveGoogle - %s", haveGoogle);
					loadAd();
				}
			}
		}
	}

	@Override
	public void onItemTaxiClick(int pos, PriceAnswerItem item) {
		// Clicks are ignored while an order is in flight.
		if (selectedIndex < 0) {
			if (item.getPrice().getDiscount() != null && item.getPrice().getDiscount().getCode() != null) {
				// When the price carries a promo code, the code is copied to the clipboard and a
				// discount alert is shown instead of ordering at once.
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard != null) {
					ClipData clip = ClipData.newPlainText("Promo Code", item.getPrice().getDiscount().getCode());
					clipboard.setPrimaryClip(clip);
				}
				getMvpView().showDiscountInfoAlert(pos, item);
			} else {
				updateTaxiItemClick(pos, item);
			}
		}
	}

	@Override
	public void onRefresh() {
		Timber.tag("RoutTabPres").e("#########################   onRefresh()  countRequests - %s", countRequests);
		// Refresh only acts when no round is running; a refresh during loading does nothing.
		if (countRequests == 0) {
			// Reuses the parser id stored on cached items, if any, before deciding whether to ask
			// the server for one.
			if (priceParserId == 0) {
				if (commonItems != null && commonItems.size() > 0) {
					this.priceParserId = commonItems.get(0).getPriceParserId();
				}
			}
			// Clears Yandex answers so the new round fetches fresh prices instead of reading the
			// cache.
			CityManager.instance.resetYandexResponse();

			if (priceParserId == 0) {
				requestPriceParserId();
			} else {
				refreshToken();
			}
		}
	}

	@Override
	public void onResume() {

	}

	/**
	 * Exchanges the saved refresh token for a session token and, if the view is still attached,
	 * starts a price round with it. A "401" error triggers login, which ends by calling this
	 * method again; other non-empty messages are shown as a toast.
	 */
	public void refreshToken() {
		if (CityManager.instance.getAuthUrl() == null) {
			logger.logNullUrlEvent("auth_url");
			return;
		}
		connection.refreshToken(appSettings.getRefreshToken(), CityManager.instance.getAuthUrl(), appSettings.defaultHeaders()
		).subscribe(new AppObserver<BaseResponse>() {
			@Override
			public void onNext(BaseResponse response) {
				if (getMvpView() != null) {
					hideErrorLine();
					if (response != null) {
						if (response.getResult() != null) {
							sessionToken = response.getResult().getToken();
							requestPrices();
						} else {
							logger.sendUpdateTokenErrorToAmplitude("onNext(). response.getResult() == null");
						}
					} else {
						logger.sendUpdateTokenErrorToAmplitude("onNext(). response == null");
					}
				}
			}

			@Override
			public void onErrorMessage(String msg) {
				logger.sendUpdateTokenErrorToAmplitude("onErrorMessage " + msg);
				if (getMvpView() != null) {
					if (msg.equals("401")) {
						login();
					} else {
						if (msg != null && msg.length() > 0) {
							getMvpView().showToast(msg);
						}
					}
				}
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	/**
	 * Sends an order, then either dials (requestPhone) or opens the provider's app or store link
	 * through openApp. It always returns true. selectedIndex is cleared when the request errors or
	 * completes, which re-enables item clicks.
	 */
	public boolean requestOrder(TaxiApp taxiApp, final HashMap<String, Object> params, final boolean requestPhone, final int position) {
		connection.requestOrder(appSettings.defaultHeaders(), params)
				.subscribe(new AppObserver<Order>() {
					@Override
					public void onNext(Order order) {
						if (getMvpView() != null) {
							hideErrorLine();
						}
						if (getMvpView() != null && order != null) {
							if (requestPhone) {
								logger.taxiLinkOpenedRoute(itemsToAdapter, taxiApp, order.getOrder_id(), true,
										false, null, classPath, position, (int) params.get("price"), true, (String) params.get("discount"), order.getDeep_link());
								if (order.getPromo() != null) {
									getMvpView().showPreCallDialog(order.getPromo(), order.getDeep_link());
								} else {
									ExtensionKt.openTelDeeplink(getContext(), order.getDeep_link());
								}
							} else {
								if (pointFrom != null && pointTo != null) {
									// Results above 1 mean something was opened: 2 is the deep
									// link, any higher value the store link, and that link is what
									// gets logged.
									int openResult = openApp(taxiApp, order);
									// 2 - открыт диплинк, иначе ссылка на магазин приложений
									if (openResult > 1) {
										String link = openResult == 2 ? order.getDeep_link() : order.getAppstore_link();
										logger.taxiLinkOpenedRoute(itemsToAdapter, taxiApp, order.getOrder_id(), true,
												openResult == 2, null, classPath, position,
												(int) params.get("price"), true,
												(String) params.get("discount"), link);
										appSettings.saveExternalAppOpened();
									}
								}
							}
						}
					}

					@Override
					public void onErrorMessage(String msg) {
						selectedIndex = -1;
						selectedTaxiApp = null;
					}

					@Override
					public void onCompleted() {
						selectedIndex = -1;
						selectedTaxiApp = null;

					}
				});
		return true;
	}

	/**
	 * Same flow as requestOrder for the "maxim" provider, whose order response has its own type
	 * and deep-link object; the list is also redrawn once selectedIndex is cleared.
	 */
	public boolean requestOrderMaxim(TaxiApp taxiApp, final HashMap<String, Object> params, final boolean requestPhone, final int position) {
		connection.requestOrderMaxim(appSettings.defaultHeaders(), params)
				.subscribe(new AppObserver<OrderMaxim>() {
					@Override
					public void onNext(OrderMaxim maxim) {
						if (getMvpView() != null) {
							hideErrorLine();
							if (requestPhone) {
								logger.taxiLinkOpenedRoute(itemsToAdapter, taxiApp, maxim.getOrder_id(), true, false, null,
										classPath, position, (int) params.get("price"), true,
										(String) params.get("discount"), maxim.getDeep_link().toString());

								// The dial uses the deep link's intent URI, while the log records
								// the deep link's string form.
								ExtensionKt.openTelDeeplink(getContext(), maxim.getDeep_link().getIntent_uri());
							} else {
								if (pointFrom != null && pointTo != null) {
									int openResult = openApp(taxiApp, maxim);
									// 2 - открыт диплинк, иначе ссылка на магазин приложений
									if (openResult > 1) {
										String link = openResult == 2 ? maxim.getDeep_link().toString() : maxim.getAppstore_link();
										logger.taxiLinkOpenedRoute(itemsToAdapter, taxiApp, maxim.getOrder_id(), true, openResult == 2, null,
												classPath, position, (int) params.get("price"), true,
												(String) params.get("discount"), link);
										appSettings.saveExternalAppOpened();
									}
								}
							}
						}
					}

					@Override
					public void onErrorMessage(String msg) {
						selectedIndex = -1;
						selectedTaxiApp = null;
						if (getMvpView() != null) {
							getMvpView().updateList(selectedIndex);
						}
					}

					@Override
					public void onCompleted() {
						selectedIndex = -1;
						selectedTaxiApp = null;
						if (getMvpView() != null) {
							getMvpView().updateList(selectedIndex);
						}
					}
				});
		return true;
	}

	/**
	 * Sends one provider's price request and always ends in exactly one handlingResponse call for
	 * the given round, whether it succeeds, returns no price or fails. Returns false without
	 * sending when the URL cannot be built.
	 */
	public boolean requestPrice(final long requestTimeId,
								final TaxiApp taxiApp, final LatLng from, final LatLng to,
								String addressFrom, String addressTo) {

		final HttpUrl httpUrl = generateUrl(taxiApp, from, to, addressFrom, addressTo, priceParserId);

		if (httpUrl == null) {
			return false;
		}
		Timber.tag("RouteTabPres").e("requestPrice(...)   Provider - %s", taxiApp.getProvider());
		connection.requestPrice(sessionToken, httpUrl)
				.subscribe(new AppObserver<PriceResponse>() {
					@Override
					public void onNext(PriceResponse priceResponse) {
						if (getMvpView() != null) {
							hideErrorLine();
						}
						// A missing result or a price of 0 or less becomes an item with no price,
						// which handlingResponse skips but still counts.
						if (priceResponse.getResult() == null
								|| priceResponse.getResult().getPrice() <= 0) {
							handlingResponse(requestTimeId, new PriceAnswerItem(null, taxiApp));
						} else {
							// Money is built here from the raw price, parsed currency and
							// approximate flag, because later sorting and filtering read the Money
							// value.
							priceResponse.getResult().setMoney(new Money(priceResponse.getResult().getPrice(), Currency.parseString(priceResponse.getResult().getCurrency()), priceResponse.getResult().isApproximately()));
							handlingResponse(requestTimeId, new PriceAnswerItem(priceResponse.getResult(), taxiApp));
						}
					}

					@Override
					public void onErrorMessage(String msg) {
						handlingResponse(requestTimeId, new PriceAnswerItem(null, taxiApp));
					}

					@Override
					public void onCompleted() {

					}
				});
		return true;
	}

	/**
	 * Asks the server for a parser id for this origin and class, then starts the token and price
	 * chain whether or not the id arrived. The id must be set before requestPrices, since
	 * generateUrl and handlingResponse read it.
	 */
	public void requestPriceParserId() {
		if ((System.currentTimeMillis() - lastTokenRequestTime) < 400L) {
			return; // не позволяем отправлять запросы чаще, чем раз в 400 мс
		}
		lastTokenRequestTime = System.currentTimeMillis();
		// The endpoint is built from the city's node base URL; the request carries the origin as
		// "latitude,longitude" and the tab class.
		String url = CityManager.instance.getNodeBaseUrl() + "/api/metataxi/v1/price_parser";
		connection.requestPriceParserId(url, pointFrom.getLocation().latitude + "," + pointFrom.getLocation().longitude, classPath)
				.subscribe(new AppObserver<BaseResponse>() {
					@Override
					public void onNext(BaseResponse response) {
						if (getMvpView() != null) {
							hideErrorLine();
							if (response == null || response.getResult() == null) {
							} else {
								// The id is kept only while the view is attached.
								priceParserId = response.getResult().getPrice_parser_id();
							}
						}
					}

					@Override
					public void onErrorMessage(String msg) {
						if (getMvpView() != null) {
							// On error, prices are still requested, just without a parser id.
							refreshToken();
						}
					}

					@Override
					public void onCompleted() {
						if (getMvpView() != null) {
							refreshToken();
						}
					}
				});
	}

	/**
	 * Starts a new round: clears all result lists, stamps a new round id, shows the loader, then
	 * sends one request per provider.
	 */
	public void requestPrices() {
		haveGoogle = false;
		itemsToAdapter = new ArrayList<>();
		carsharingsToAdapter = new ArrayList<>();
		scootersToAdapter = new ArrayList<>();
		commonItems = new ArrayList<>();
		// Answers still arriving from an older round carry the old id and are dropped by
		// handlingResponse.
		requestTimeId = System.currentTimeMillis();
		// One extra count is held while requests are being sent, so an answer handled at once
		// cannot finish the round early. It is released after the loop below.
		countRequests = 1;
		if (getMvpView() != null) {
			getMvpView().updateList();
			getMvpView().showData(commonItems);
			getMvpView().showLoader(true);
		}
		// The counter request is sent only for new users while the ShowPromoShop test is present.
		if (CityManager.instance.getABTests().get(ABTest.ShowPromoShop) != null && CityManager.instance.isIs_new_user()) {
			sendCounterRequest();
		}
		for (TaxiApp taxiApp : taxiApps) {
			Timber.tag("RoutTabPres").d("Taxi providers:   " + taxiApp.getName() + "  " + taxiApp.getProvider());
			requestPrice(taxiApp);
		}
		// Releases the held count; if every answer has already come in, this call finishes the
		// round.
		handlingResponse(requestTimeId, new PriceAnswerItem());
	}

	/**
	 * First step of the Yandex chain: fetches cookies and keeps the yandexuid cookie for the zone
	 * call, or ends this provider's count with an empty item on a null response or an error.
	 */
	public void requestYandexCookie(final long requestTime, final TaxiApp taxiApp, final LatLng from, final LatLng to) {
		yandexHeaders.put("User-Agent", yandexUserAgent());
		connection.requestYandexCookie(yandexHeaders).subscribe(new AppObserver<Response<Void>>() {
			@Override
			public void onNext(Response<Void> response) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
				if (response != null) {
					Headers headers = response.headers();
					// Each Set-Cookie value containing "yandexuid" is cut at its first ";",
					// keeping only "name=value"; if several match, the last one is kept.
					List<String> list = headers.toMultimap().get("Set-Cookie");
					Timber.tag("TabPres").d("YANDEX...  requestYandexCookie(...)  header yand - %s", headers.toMultimap().get("Set-Cookie"));
					for (String s : list) {
						int yidx = s.indexOf("yandexuid");
						if (yidx >= 0) {
							s = s.split(";")[0];
							yandexIdToCoockie = s;
						}
					}
					Timber.tag("TabPres").d("YANDEX...  requestYandexCookie(...)  yandexIdToCoockie - %s", yandexIdToCoockie);
					requestYandexZone(requestTime, taxiApp, from, to);
				} else {
					handlingResponse(requestTime, new PriceAnswerItem());
				}
			}

			@Override
			public void onErrorMessage(String msg) {
				handlingResponse(requestTime, new PriceAnswerItem());
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	/**
	 * Last step of the Yandex chain: prices every service level for the route, caches each by its
	 * Yandex class, then answers this tab with the cached level for its own class. Either way it
	 * calls handlingResponse exactly once, which matches the single count added for Yandex.
	 */
	public void requestYandexPrice(final long requestTime, final TaxiApp taxiApp, final LatLng from, final LatLng to) {
		YandexRoutRequest yandexRoutRequest = new YandexRoutRequest();
		yandexRoutRequest.zone_name = yandexZone;
		yandexRoutRequest.id = yandexUserId;
		yandexRoutRequest.supports_forced_surge = true;
		yandexRoutRequest.skip_estimated_waiting = false;
		ArrayList<double[]> route = new ArrayList<>();
		// Route points are sent as [longitude, latitude].
		route.add(new double[]{from.longitude, from.latitude});
		route.add(new double[]{to.longitude, to.latitude});
		yandexRoutRequest.route = route;
		if (yandexKeys != null) {
			yandexHeaders.put("Authorization", "Bearer " + yandexKeys.getToken());
		}
		yandexHeaders.put("User-Agent", yandexUserAgent());
		connection.requestYandexPrice(yandexHeaders, yandexRoutRequest).subscribe(new AppObserver<YandexPriceResponse>() {
			@Override
			public void onNext(YandexPriceResponse response) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
				if (response != null) {
					if (response.getService_levels() != null) {
						for (YandexServiceLevel level : response.getService_levels()) {
							try {
								// The description's first token is the price and its second the
								// currency; "~350,5 X" is read as approximate, 350.5 in currency
								// X. A level that does not parse is skipped by the catch.
								String[] priceString = level.getDescription().split("\\s+");
								// Waiting time is cut to whole minutes, so 150 seconds gives 2.
								int minutes = level.getEstimated_waiting() != null ? level.getEstimated_waiting().seconds / 60 : 0;
								float price;
								boolean isApproximately = false;
								if (priceString[0].startsWith("~")) {
									isApproximately = true;
									price = Float.parseFloat(priceString[0].substring(1).replaceAll(",", ".").trim());
								} else {
									price = Float.parseFloat(priceString[0].replaceAll(",", ".").trim());
								}

								String valute = priceString[1];
								if (price > 0 && valute != null) {
									Money money = Money.ANOTHER(price, getCurrency(valute));
									Price price1 = new Price();
									price1.setMoney(money);
									price1.setPrice(price);
									price1.setApproximately(isApproximately);
									PriceAnswerItem priceAnswerItem = new PriceAnswerItem(price1, taxiApp);
									priceAnswerItem.setTime(response.getTime());
									priceAnswerItem.setDistance(response.getDistance());
									priceAnswerItem.setForced_surge(level.getForced_surge());
									price1.setEta(minutes);

									// Every class is cached, so other tabs can later read their
									// Yandex price without a new request.
									CityManager.instance.addPriceAnswerItemToYandexCache(level.getClassTaxi(), priceAnswerItem);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					Timber.tag("RouteTabPres").e("yand time %s", response.getTime());
				}
				PriceAnswerItem priceAnswerItem = CityManager.instance.getPriceAnswerItemFromYandexCache(getConvertedYandexClasses(classPath));
				if (priceAnswerItem != null) {
					handlingResponse(requestTime, priceAnswerItem);
				} else {
					handlingResponse(requestTime, new PriceAnswerItem());
				}
			}

			@Override
			public void onErrorMessage(String msg) {
				Timber.tag("YandProv").e("yandex catchf  response.captchaPage -  %s", msg);
				// The failure counts as this provider's answer, and an error report is sent when a
				// report URL is configured.
				handlingResponse(requestTime, new PriceAnswerItem());
				if (CityManager.instance.getYandexErrorUrl() != null) {
					sendYandexError();
				}
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	/**
	 * Middle step of the Yandex chain: sends the cookie and user id, looks up the zone nearest the
	 * origin, and continues to the price call only when a zone comes back.
	 */
	public void requestYandexZone(final long requestTime, final TaxiApp taxiApp, final LatLng from, final LatLng to) {
		yandexHeaders.put("Cookie", yandexIdToCoockie + "; _id=" + yandexUserId);
		yandexHeaders.put("Accept-Language", "ru_RU");
		yandexHeaders.put("Cache-Control", "no-cache");
		yandexHeaders.put("Connection", "keep-alive");
		yandexHeaders.put("User-Agent", yandexUserAgent());
		YandexZoneRequest yandexZoneRequest = new YandexZoneRequest();
		yandexZoneRequest.id = yandexUserId;
		yandexZoneRequest.point = new double[]{from.longitude, from.latitude};
		connection.requestYandexZone(yandexHeaders, yandexZoneRequest).subscribe(new AppObserver<YandexNearestZoneResponse>() {
			@Override
			public void onNext(YandexNearestZoneResponse response) {
				if (getMvpView() != null) {
					hideErrorLine();
				}
				RouteTabPresenter.this.yandexZone = response.getNearest_zone();
				// Without a zone there is no price call, so an empty item ends this provider's
				// count.
				if (yandexZone != null) {
					requestYandexPrice(requestTime, taxiApp, from, to);
				} else {
					handlingResponse(requestTime, new PriceAnswerItem());
				}
			}

			@Override
			public void onErrorMessage(String msg) {
				handlingResponse(requestTime, new PriceAnswerItem());
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	/**
	 * Notifies the configured Yandex error URL; the response is ignored apart from hiding the
	 * error line.
	 */
	public void sendYandexError() {
		if (CityManager.instance.getYandexErrorUrl() == null) {
			logger.logNullUrlEvent("yandex_error_url");
			return;
		}
		connection.sendYandexError(CityManager.instance.getYandexErrorUrl())
				.subscribe(new AppObserver<Void>() {
					@Override
					public void onNext(Void aVoid) {
						if (getMvpView() != null) {
							hideErrorLine();
						}
					}

					@Override
					public void onErrorMessage(String msg) {
					}

					@Override
					public void onCompleted() {

					}
				});
	}

	/**
	 * Locks further clicks by setting selectedIndex, remembers the chosen class tab and sends the
	 * order through the endpoint for the item's provider.
	 */
	public void updateTaxiItemClick(int position, PriceAnswerItem priceAnswerItem) {
		if (getMvpView() != null) {
			if (selectedIndex < 0) {
				selectedIndex = position;
				selectedTaxiApp = priceAnswerItem.getTaxiApp();
				appSettings.saveClassTab(classPath);
				HashMap<String, Object> params = generateOrderParams(selectedTaxiApp, priceAnswerItem);
				// "maxim" orders go through their own endpoint and response type; every other
				// provider uses the common one.
				if (selectedTaxiApp.getProvider().equals("maxim")) {
					requestOrderMaxim(selectedTaxiApp, params, priceAnswerItem.getPrice().isPhone(), position);
				} else {
					requestOrder(selectedTaxiApp, params, priceAnswerItem.getPrice().isPhone(), position);
				}
			}
		}
	}

	/**
	 * Orders items by personal price when it is above 0, otherwise by money value.
	 */
	private final Comparator<PriceAnswerItem> priceComparator = (o1, o2) -> {
		float value1 = o1.getPrice().getMoney().getValue();
		float value2 = o2.getPrice().getMoney().getValue();
		if (o1.getPrice().getPersonal_price() > 0) {
			value1 = o1.getPrice().getPersonal_price();
		}
		if (o2.getPrice().getPersonal_price() > 0) {
			value2 = o2.getPrice().getPersonal_price();
		}
		// Prices are compared in hundredths cut to int: 95.5 against 120 gives 9550 - 12000 =
		// -2450, so 95.5 sorts first.
		return (int) (value1 * 100 - value2 * 100);
	};
}
