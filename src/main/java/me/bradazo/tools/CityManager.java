/*
 * Holds one process-wide copy of the settings the server sends, plus small caches of price
 * answers. updateProperties copies a PropsResponse into fields and lists, keeps the AppSettings it
 * is given, and rebuilds the city list; updateGroup rebuilds the A/B test map.
 * updateProvidersFilter then reads that map, the taxi app list and the stored AppSettings to
 * decide which hideable taxi apps stay enabled, so it needs updateProperties to have run first.
 * Some list getters hand out copies and others hand out the live lists.
 */
package me.bradazo.tools;

import android.content.Context;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.AdItem;
import me.bradazo.Models.AirPort;
import me.bradazo.Models.City;
import me.bradazo.Models.CityModel;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.PreABTest;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.Models.TaxiClass;
import me.bradazo.network.response.GroupResponse;
import me.bradazo.network.response.MaximCity;
import me.bradazo.network.response.PropsResponse;

@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class CityManager {

    // Created once when the class loads; because the constructor is private, every caller reads
    // and writes this same state.
    public static final CityManager instance = new CityManager();

    // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product stays inside int range before
    // widening to long. Variant 16 of updateProvidersFilter compares install age against it.
    public static final long TAXI_APP_DISABLING_DELAY = 24 * 60 * 60 * 1000;
    // 2 * 60 * 1000 = 120,000 ms, two minutes.
    public static final long TAXI_APP_DISABLING_DELAY_DEBUG = 2 * 60 * 1000;

    // Two levels of keys: app id, then link key, then the list of price answers stored for that
    // pair.
    private HashMap<String, HashMap<String, ArrayList<PriceAnswerItem>>> priceRequestCache = new HashMap<>();
    // Stays null until the first add or reset; getPriceAnswerItemFromYandexCache treats null as an
    // empty cache.
    private HashMap<String, PriceAnswerItem> yandexPriceCache;
    // Used only to pick among the Google Places keys in getGooglePlacesApiKey.
    private final Random random;
    public boolean isShowDeviceData = false;
    private boolean isPropertiesUpdated = false;
    private int balance;
    private MaximCity maximCity;
    private CityModel transferCity;
    private final ArrayList<City> cities = new ArrayList<>();
    private String transferCitiesUrl;
    private final ArrayList<TaxiApp> transferProviders = new ArrayList<>();
    private String ipAddress;
    private String nodeBaseUrl;
    private boolean bigdataBlackout = false;
    private boolean isFirstLaunch = false;
    private boolean yandexClientBuiltIn = false;
    private String providersUrl;
    private boolean needUpdate = false;
    private boolean needUpdateCritical = false;
    private String refreshTokenUrl;
    private String authUrl;
    // -1 until updateGroup stores the id from a GroupResponse.
    private int groupId = -1;
    private int count_user_launch;
    private int total_user_launches;
    private int show_inst_count;
    private boolean needShowFulscrAdOnRoute;
    private boolean is_new_user;
    private ArrayList<AdItem> serpList;
    private ArrayList<AdItem> fullscreenList;
    private ArrayList<AdItem> searchList;
    private ArrayList<AdItem> giftsList;

    private String yandexGeoAndroid;
    private String geocoderType;
    private String google_ads_account_key;
    private String google_inst_ad_android;
    private String google_native_ad_android;
    private String facebook_inst_android;
    private String facebook_native_android;
    private String ad_disable_link;
    private String privacyPolicyUrl;
    // Null until updateProperties stores it; updateProvidersFilter calls methods on it, so calling
    // that filter first fails.
    private AppSettings appSettings;

    // Maps each recognised test to the raw variation number that identified it.
    private final HashMap<ABTest, Integer> abTests = new HashMap<>();
    private final ArrayList<String> googlePlacesApiKeys = new ArrayList<>();
    private final ArrayList<TaxiApp> taxiApps = new ArrayList<>();
    private final ArrayList<TaxiApp> filteredTaxiApps = new ArrayList<>();
    private final ArrayList<OnboardingApp> onboardingApps = new ArrayList<>();
    private final ArrayList<PromoModel> promo = new ArrayList<>();
    private int cheapest_promo;
    private int first_launch_balance;
    private String googlePlaceApiKey;
    private String yandexApiKey;
    private String yandexErrorUrl;
    private String onboarding_skip_text;
    private String onbourdingLabel;
    private int mytarget_inst_andorid;
    private int mytarget_native_andorid;
    private String toGisRegion;
    private boolean isShopAccented;
    private boolean showGifts;
    private String savingSummString;


    private CityManager() {
        random = new Random();
    }

    // A later put with the same link key replaces the earlier answer.
    public void addPriceAnswerItemToYandexCache(String linkKey, PriceAnswerItem priceAnswerItem) {
        if (yandexPriceCache == null)
            yandexPriceCache = new HashMap<>();

        yandexPriceCache.put(linkKey, priceAnswerItem);
    }

    // Creates the inner map for an app id on first use; storing the same app id and link key again
    // overwrites the earlier list.
    public void addToPriceCache(String appId, String linkKey, ArrayList<PriceAnswerItem> priceAnswerItemList) {
        if (priceRequestCache == null)
            priceRequestCache = new HashMap<>();

        if (priceRequestCache.get(appId) == null)
            priceRequestCache.put(appId, new HashMap<>());

        priceRequestCache.get(appId).put(linkKey, priceAnswerItemList);
    }

    public void cleanProperties() {
        isPropertiesUpdated = false;
    }

    public Map<ABTest, Integer> getABTests() {
        return abTests;
    }

    public String getAd_disable_link() {
        return ad_disable_link;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getBalance() {
        return balance;
    }

    public int getCheapest_promo() {
        return cheapest_promo;
    }


    public String getFacebook_inst_android() {
        return facebook_inst_android;
    }

    public String getFacebook_native_android() {
        return facebook_native_android;
    }

    // Returns a copy, so callers cannot add or remove entries in the stored list, though the
    // TaxiApp objects are shared.
    public List<TaxiApp> getFilteredTaxiApps() {
        return new ArrayList<>(filteredTaxiApps);
    }

    public int getFirst_launch_balance() {
        return first_launch_balance;
    }

    // Returns the stored reference itself, which is null until setFullscreenList runs.
    public ArrayList<AdItem> getFullscreenList() {
        return fullscreenList;
    }

    public ArrayList<AdItem> getGiftsList() {
        return giftsList;
    }

    public String getGeocoderType() {
        return geocoderType;
    }

    public String getGooglePlaceApiKey() {
        return googlePlaceApiKey;
    }

    public String getGooglePlacesApiKey() {
        // Picks one key at random from those left: with 3 keys, nextInt(3) gives index 0, 1 or 2.
        // With no keys it returns "" instead of calling nextInt(0), which would throw.
        return googlePlacesApiKeys.isEmpty() ? "" : googlePlacesApiKeys.get(random.nextInt(googlePlacesApiKeys.size()));
    }

    public ArrayList<String> getGooglePlacesApiKeys() {
        return new ArrayList<>(googlePlacesApiKeys);
    }

    public String getGoogle_ads_account_key() {
        return google_ads_account_key;
    }

    public String getGoogle_inst_ad_android() {
        return google_inst_ad_android;
    }

    public String getGoogle_native_ad_android() {
        return google_native_ad_android;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    // Returns null both when the app id has no entry and when the link key is missing under it, so
    // a caller cannot tell these cases apart.
    public ArrayList<PriceAnswerItem> getItemsFromPriceCache(String appId, String linkKey) {
        ArrayList<PriceAnswerItem> priceAnswerItems;

        if (priceRequestCache == null)
            return null;

        if (priceRequestCache.get(appId) == null)
            return null;

        priceAnswerItems = priceRequestCache.get(appId).get(linkKey);

        return priceAnswerItems;
    }

    // Linear scan in server order; returns null when no city matches, including before
    // updateProperties has filled the list.
    public City getCityById(int id) {
        for (City city : cities) if (city.id == id) return city;
        return null;
    }

    // Returns the first city whose area contains the point, so if areas overlap, the order of the
    // list decides.
    public City getCityByLatLng(LatLng latLng) {
        for (City city : cities) if (city.containsLatLng(latLng)) return city;
        return null;
    }

    // Asks each city in turn and stops at the first airport found.
    public AirPort getAirportByCode(String code) {
        for (City city : cities) {
            AirPort airPort = city.airportByCode(code);
            if (airPort != null) return airPort;
        }
        return null;
    }

    public TaxiClass getTaxiClassById(int id) {
        for (City city : cities) {
            TaxiClass taxiClass = city.taxiClassById(id);
            if (taxiClass != null) return taxiClass;
        }
        return null;
    }

    public MaximCity getMaximCity() {
        return maximCity;
    }

    public int getMytarget_inst_andorid() {
        return mytarget_inst_andorid;
    }

    public int getMytarget_native_andorid() {
        return mytarget_native_andorid;
    }

    public String getNodeBaseUrl() {
        return nodeBaseUrl;
    }

    // Returns the live list; updateUnboardingProviders clears and refills it in place, so a
    // reference a caller holds shows the new contents.
    public List<OnboardingApp> getOnboardingTaxiApps() {
        return onboardingApps;
    }

    public String getOnboarding_skip_text() {
        return onboarding_skip_text;
    }

    public String getOnbourdingLabel() {
        return onbourdingLabel;
    }

    // A missing link key and a cache that was never created both give null.
    public PriceAnswerItem getPriceAnswerItemFromYandexCache(String linkKey) {
        return yandexPriceCache == null ? null : yandexPriceCache.get(linkKey);
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public List<PromoModel> getPromo() {
        return promo;
    }

    public String getProvidersUrl() {
        return providersUrl;
    }

    public String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    public String getSavingSummString() {
        return savingSummString;
    }

    public ArrayList<AdItem> getSearchList() {
        return searchList;
    }

    public ArrayList<AdItem> getSerpList() {
        return serpList;
    }

    public TaxiApp getTaxiAppByProvider(String provider) {
        // First app in server order whose provider equals the argument, or null.
        return Stream.of(taxiApps).filter(app -> app.getProvider().equals(provider)).findFirst().orElse(null);
    }

    public TaxiApp getTaxiAppByProviderId(int id) {
        return Stream.of(taxiApps).filter(app -> app.getId() == id).findFirst().orElse(null);
    }

    public List<TaxiApp> getTaxiApps() {
        return new ArrayList<>(taxiApps);
    }

    public String getToGisRegion() {
        return toGisRegion;
    }

    public CityModel getTransferCity() {
        return transferCity;
    }

    public String getTransferCitiesUrl() {
        return transferCitiesUrl;
    }

    public List<TaxiApp> getTransferProviders() {
        return new ArrayList<>(transferProviders);
    }

    public String getYandexApiKey() {
        return yandexApiKey;
    }

    public String getYandexErrorUrl() {
        return yandexErrorUrl;
    }

    public String getYandexGeoAndroid() {
        return yandexGeoAndroid;
    }

    public boolean isBigdataBlackout() {
        return bigdataBlackout;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public boolean isNeedShowFulscrAdOnRoute() {
        return needShowFulscrAdOnRoute;
    }

    public boolean isNeedUpdate() {
        return false;
    }

    public boolean isNeedUpdateCritical() {
        return false;
    }

    public boolean isPropertiesUpdated() {
        return isPropertiesUpdated;
    }

    public boolean isShopAccented() {
        return isShopAccented;
    }

    public boolean isShowGifts() {
        return showGifts;
    }

    public boolean isYandexClientBuiltIn() {
        return yandexClientBuiltIn;
    }

    // List.remove(Object) drops only the first equal entry; the key returns at the next
    // updateProperties, which refills the list.
    public void removeGoogleApiKey(String apiKey) {
        googlePlacesApiKeys.remove(apiKey);
    }

    // Swaps in a new map instead of clearing, so lists already handed out by
    // getItemsFromPriceCache stay with their callers.
    public void resetPriceCache() {
        priceRequestCache = new HashMap<>();
    }

    public void resetYandexResponse() {
        yandexPriceCache = new HashMap<>();
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBigdataBlackout(boolean bigdataBlackout) {
        this.bigdataBlackout = bigdataBlackout;
    }

    public void setCheapest_promo(int cheapest_promo) {
        this.cheapest_promo = cheapest_promo;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }

    public void setFirst_launch_balance(int first_launch_balance) {
        this.first_launch_balance = first_launch_balance;
    }

    public void setFullscreenList(ArrayList<AdItem> fullscreenList) {
        this.fullscreenList = fullscreenList;
    }

    public void setGiftsList(ArrayList<AdItem> giftsList) {
        this.giftsList = giftsList;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMaximCity(MaximCity maximCity) {
        this.maximCity = maximCity;
    }

    public void setNeedShowFulscrAdOnRoute(boolean needShowFulscrAdOnRoute) {
        this.needShowFulscrAdOnRoute = needShowFulscrAdOnRoute;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setNeedUpdateCritical(boolean needUpdateCritical) {
        this.needUpdateCritical = needUpdateCritical;
    }

    public void setNodeBaseUrl(String nodeBaseUrl) {
        this.nodeBaseUrl = nodeBaseUrl;
    }

    public void setSavingSummString(String savingSummString) {
        this.savingSummString = savingSummString;
    }

    public void setSearchList(ArrayList<AdItem> searchList) {
        this.searchList = searchList;
    }

    public void setSerpList(ArrayList<AdItem> serpList) {
        this.serpList = serpList;
    }

    public void setShopAccented(boolean shopAccented) {
        isShopAccented = shopAccented;
    }

    // Replaces the group id and rebuilds the test map from scratch. Variations that
    // ABTest.testByIntValue does not recognise are dropped, and two variations that map to the
    // same test leave only the later one.
    public void updateGroup(GroupResponse response) {

        groupId = response.getGroupId();
        abTests.clear();

        for (PreABTest abTest : response.getAbTests()) {

            int value = abTest.getVariation();

            ABTest test = ABTest.testByIntValue(value);
            if (test != null) {
                abTests.put(test, value);
            }
        }
    }

    // Always returns true. The meta block is read with no null check, while taxi providers,
    // filtered providers, transfer providers and cities are each checked and left empty when
    // absent. The price cache is reset, so answers stored under the old settings are dropped.
    public boolean updateProperties(AppSettings appSettings, PropsResponse response) {

        this.appSettings = appSettings;
        isPropertiesUpdated = true;
        priceRequestCache = new HashMap<>();
        googlePlacesApiKeys.clear();
        googlePlacesApiKeys.addAll(response.getMeta().getGoogle_place_search().getAndroid());
        taxiApps.clear();
        if (response.getTaxi_providers() != null)
            taxiApps.addAll(response.getTaxi_providers());
        filteredTaxiApps.clear();
        if (response.getFiltered_providers() != null) {
            filteredTaxiApps.addAll(response.getFiltered_providers());
        }
        onboarding_skip_text = response.getMeta().getOnboarding_skip_text();
        google_ads_account_key = response.getMeta().getGoogle_ads_account_key();
        google_inst_ad_android = response.getMeta().getGoogle_inst_ad_android();
        google_native_ad_android = response.getMeta().getGoogle_native_ad_android();
        facebook_inst_android = response.getMeta().getFacebook_inst_android();
        facebook_native_android = response.getMeta().getFacebook_native_android();
        mytarget_inst_andorid = response.getMeta().getMytarget_inst_andorid();
        mytarget_native_andorid = response.getMeta().getMytarget_native_andorid();
        yandexClientBuiltIn = response.getMeta().isY_taxi_client_enabled();
        refreshTokenUrl = response.getMeta().getRefresh_token_url();
        authUrl = response.getMeta().getAuth_url();
        providersUrl = response.getMeta().getProviders_url();
        showGifts = response.isShow_gifts();
        yandexApiKey = response.getMeta().getYandex_api_key();
        yandexErrorUrl = response.getMeta().getYandex_error_url();
        onbourdingLabel = response.getMeta().getOnbourding_label();
        needUpdate = response.getMeta().isNeed_update();
        needUpdateCritical = response.getMeta().isNeed_update_critical();
        count_user_launch = response.getMeta().getCount_user_launch();
        total_user_launches = response.getMeta().getTotal_user_launches();
        show_inst_count = response.getMeta().getShow_inst_count();
        is_new_user = response.getMeta().isIs_new_user();
        nodeBaseUrl = response.getMeta().getNode_base_url();
        // Passes the node URL to AppSettings, so it is kept there as well as in this object.
        appSettings.saveNodeUrl(nodeBaseUrl);
        privacyPolicyUrl = response.getMeta().getPrivacy_policy_url();
        googlePlaceApiKey = response.getMeta().getGoogle_place_api_key();
        yandexGeoAndroid = response.getMeta().getYandex_geo_android();
        geocoderType = response.getMeta().getGeocoder_type();
        ad_disable_link = response.getMeta().getAd_disable_link();
        toGisRegion = response.getToGisRegion();
        transferCity = response.getTransfer_city();
        transferCitiesUrl = response.getMeta().getTransfer_cities_url();
        transferProviders.clear();
        if (response.getTransfer_providers() != null) transferProviders.addAll(response.getTransfer_providers());
        cities.clear();
        if (response.getCities() != null) {
            // Turns the cities payload back into JSON text and parses it with the custom City and
            // AirPort deserializers.
            City[] parsed = new GsonBuilder()
                    .registerTypeAdapter(City.class, new City.Deserializer())
                    .registerTypeAdapter(AirPort.class, new AirPort.Deserializer())
                    .create().fromJson(response.getCities().toString(), City[].class);
            // A city the deserializer could not read comes back as null.
            for (City city : parsed) if (city != null) cities.add(city);
        }

        // A zero count is handled first because the modulo below would throw on zero. Otherwise
        // the ad is shown when the launch total is a multiple of the count: 9 % 3 == 0 gives true,
        // 10 % 3 == 1 gives false.
        if (show_inst_count == 0) {
            needShowFulscrAdOnRoute = false;
        } else {
            needShowFulscrAdOnRoute = total_user_launches % show_inst_count == 0;
        }

        return true;
    }

    // Rewrites the enabled setting of each taxi app that is hidden when uninstalled, following the
    // ProviderHiding variation. The result depends on the test map from updateGroup and the
    // isFirstLaunch flag, so those should be set before this runs.
    public void updateProvidersFilter(Context context) {

        // ProviderHiding variation; 13 when the user has no such test
        Integer value = abTests.get(ABTest.ProviderHiding);
        int variant = value == null ? 13 : value;

        for (TaxiApp app : taxiApps) {

            // An app counts as already decided when a setting key exists for it. Under variant 16
            // that is ignored, so every hideable app is checked again on each call.
            boolean wasEnabled = appSettings.contains(appSettings.keyTaxiAppEnabled(app));
            boolean isCurrentlyEnabled = wasEnabled && variant != 16;
            boolean enabled = false;
            boolean immediatelyApply = true;

            // Leaves alone apps that are not hideable and apps already decided.
            if (!app.isHiddenWhenUninstalled() || isCurrentlyEnabled) {
                continue;
            }

            // An app that is not installed is disabled, and immediatelyApply is false; installed
            // apps get a value that depends on the variant.
            if (Utility.isPackageInstalled(app.getPackageName())) {
                switch (variant) {
                    case 14:
                        // Disabled on first launch, enabled on any later launch.
                        enabled = !isFirstLaunch;
                        immediatelyApply = false;
                        break;

                    case 15:
                        // Enabled unless the remote "churn" flag is true.
                        enabled = !RemoteConfig.Companion.getInstance().getBoolean("churn");
                        immediatelyApply = false;
                        break;

                    case 16:
                        long installTimeStamp = appSettings.installationTimestamp();
                        long now = Calendar.getInstance().getTimeInMillis();

                        // A timestamp of 0 or less counts as not installed long enough. For
                        // example, 3 hours is 10,800,000 ms, which is below 86,400,000, so the app
                        // keeps its stored value.
                        boolean installedLongEnough = installTimeStamp > 0 && now - installTimeStamp >= TAXI_APP_DISABLING_DELAY;
                        boolean enabledProgrammatically = appSettings.didTaxiAppEnabledProgrammatically(app);

                        // When the install is at least a day old and the app was not enabled
                        // programmatically, enabled stays false and immediatelyApply stays true.
                        if (!installedLongEnough || enabledProgrammatically) {
                            enabled = appSettings.isTaxiAppEnabled(app);
                            immediatelyApply = false;
                        }

                        break;
                    default:
                        // Variation 13, or any other number, enables the app.
                        enabled = true;
                        immediatelyApply = false;
                }
            } else {
                immediatelyApply = false;
            }

            // Written once for each app that was not skipped.
            appSettings.setTaxiAppEnabled(app, enabled, immediatelyApply);
        }
    }

    // Refills the same list in place, so references from getPromo show the new contents.
    public void updateUnboardingPromo(List<PromoModel> promo) {
        this.promo.clear();
        this.promo.addAll(promo);
    }

    public void updateUnboardingProviders(List<OnboardingApp> apps) {
        onboardingApps.clear();
        onboardingApps.addAll(apps);
    }

}
