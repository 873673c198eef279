/*
 * Declares the Retrofit service contract for the app's own backend and for outside map, geocoding
 * and taxi services. Every method returns an RxJava 1 Observable, so a call runs only once it is
 * subscribed. Replies outside 2xx reach onError as HttpException, which AppObserver turns into
 * messages; the one exception is a method typed Response<Void>, which gets every reply. Paths
 * starting with a slash resolve against the client's base URL, full URLs in an annotation go to
 * that host, and @Url methods take the whole address from the caller. Many endpoints have
 * overloads that differ only by whether location or group_id is sent, because each Retrofit method
 * maps to one fixed set of parameters.
 */
package me.bradazo.network

import me.bradazo.Models.AdItemStatistic
import me.bradazo.Models.CityModel
import me.bradazo.Models.LastRequest
import me.bradazo.Models.OnboardingApp
import me.bradazo.Models.Order
import me.bradazo.Models.OrderMaxim
import me.bradazo.Models.PriceParserLogItem
import me.bradazo.Models.PromoItem
import me.bradazo.Models.PromoModel
import me.bradazo.Models.YandexNearestZoneResponse
import me.bradazo.Models.YandexRoutRequest
import me.bradazo.Models.YandexZoneRequest
import me.bradazo.network.response.AdSettingsResponse
import me.bradazo.network.response.Base2GisResponse
import me.bradazo.network.response.BaseHereResponse
import me.bradazo.network.response.BaseResponse
import me.bradazo.network.response.GoogleGeoResponse
import me.bradazo.network.response.GooglePlaceResponse
import me.bradazo.network.response.GoogleSearchResponse
import me.bradazo.network.response.MapBoxResponse
import me.bradazo.network.response.MaximAddress
import me.bradazo.network.response.MaximCity
import me.bradazo.network.response.PriceResponse
import me.bradazo.network.response.PromoItemResponse
import me.bradazo.network.response.PropsResponse
import me.bradazo.network.response.YandexGeoResponse
import me.bradazo.network.response.YandexOrgResponse
import me.bradazo.network.response.YandexPriceResponse

import okhttp3.HttpUrl

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.Observable

interface Api {


    @GET("/api/v1/onboarding/providers?os=android")
    fun requestProviders(@HeaderMap headers: Map<String, String>,
                         @Query("amplitude_id") amplitudeId: String?,
                         @Query("firstLaunch") firstLaunch: Int,
                         @Query("group_id") group_id: Int,
                         @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<OnboardingApp>>

    /**
     * Same endpoint with a location added; a non-null String here is always sent, so callers
     * without a location must use the overload above.
     */
    @GET("/api/v1/onboarding/providers?os=android")
    fun requestProviders(@HeaderMap headers: Map<String, String>,
                         @Query("amplitude_id") amplitudeId: String?,
                         @Query("location") location: String,
                         @Query("firstLaunch") firstLaunch: Int,
                         @Query("group_id") group_id: Int,
                         @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<OnboardingApp>>

    @POST("/api/metataxi/v1/get_advertisement")
    fun getAdSettings(@HeaderMap headers: Map<String, String>,
                                     @Body params: Map<String, @JvmSuppressWildcards Any>): Observable<AdSettingsResponse>

    /**
     * With Observable<Void> the reply body is never parsed, so the subscriber learns only success
     * or failure.
     */
    @POST("/api/metataxi/v1/insert_results")
    fun sendAdStatistics(@HeaderMap defaultheaders: Map<String, String>,
                                        @Body statistics: List<AdItemStatistic>): Observable<Void>

    /**
     * Promos with a location; the overload below sends the same query without it.
     */
    @GET("/api/v1/onboarding/promos?os=android")
    fun requestPromo(@HeaderMap headers: Map<String, String>,
                     @Query("group_id") group_id: Int,
                     @Query("location") location: String,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<PromoModel>>

    @GET("/api/v1/onboarding/promos?os=android")
    fun requestPromo(@HeaderMap headers: Map<String, String>,
                     @Query("group_id") group_id: Int,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<PromoModel>>

    /**
     * Unlike the providers and promos calls, this path adds no os parameter.
     */
    @GET("/api/v1/onboarding/promos_for_tab")
    fun requestPromoList(@HeaderMap headers: Map<String, String>,
                         @Query("group_id") group_id: Int,
                         @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<PromoItem>>

    @GET("/api/v1/onboarding/promos_for_tab")
    fun requestPromoList(@HeaderMap headers: Map<String, String>,
                         @Query("location") location: String,
                         @Query("group_id") group_id: Int,
                         @Query("installedProvider[]") vararg installedProviders: String): Observable<ArrayList<PromoItem>>


    /**
     * Returns one PromoItemResponse object rather than a list; the overload below adds location.
     */
    @GET("/api/v1/onboarding/paid_promos_for_tab")
    fun getPromo(@HeaderMap headers: Map<String, String>,
                 @Query("group_id") group_id: Int,
                 @Query("installedProvider[]") vararg installedProviders: String): Observable<PromoItemResponse>

    @GET("/api/v1/onboarding/paid_promos_for_tab")
    fun getPromo(@HeaderMap headers: Map<String, String>,
                 @Query("group_id") group_id: Int,
                 @Query("location") location: String,
                 @Query("installedProvider[]") vararg installedProviders: String): Observable<PromoItemResponse>

    /**
     * Every query key comes from the map, so the caller must supply all parameters the city lookup
     * needs.
     */
    @GET("/api/v1/getmaximcityex")
    fun requestMaximCity(@QueryMap query: Map<String, String>,
                         @HeaderMap defaultheaders: Map<String, String>): Observable<MaximCity>

    /**
     * Absolute URL with no header map, so none of the backend default headers are added here by
     * this method.
     */
    @GET("https://cabinet.taximaxim.ru/Services/Public.svc/AddressesEx")
    fun requestMaximAddresses(@QueryMap query: Map<String, String>): Observable<List<MaximAddress>>

    /**
     * The map is sent as a flat JSON object of string pairs.
     */
    @POST("/api/v1/users/device")
    fun sendPreferences(@HeaderMap defaultheaders: Map<String, String>,
                        @Body body: HashMap<String, String>): Observable<BaseResponse>

    /**
     * The four requestProps overloads cover each mix of location and group_id being present or
     * absent. Because groupId is nullable, passing null here sends the same query as the overload
     * without group_id.
     */
    @GET("/api/v1/props?os=android")
    fun requestProps(@HeaderMap headers: Map<String, String>,
                     @Query("lang") language: String?,
                     @Query("group_id") groupId: Int?,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<PropsResponse>

    @GET("/api/v1/props?os=android")
    fun requestProps(@HeaderMap headers: Map<String, String>,
                     @Query("location") location: String,
                     @Query("lang") language: String?,
                     @Query("group_id") groupId: Int?,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<PropsResponse>

    @GET("/api/v1/props?os=android")
    fun requestProps(@HeaderMap headers: Map<String, String>,
                     @Query("lang") language: String?,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<PropsResponse>

    @GET("/api/v1/props?os=android")
    fun requestProps(@HeaderMap headers: Map<String, String>,
                     @Query("location") location: String,
                     @Query("lang") language: String?,
                     @Query("installedProvider[]") vararg installedProviders: String): Observable<PropsResponse>

    /**
     * A null from is dropped from the query rather than sent empty.
     */
    @GET("/api/metataxi/v1/taxi_classes")
    fun requestClasses(@HeaderMap defaultheaders: HashMap<String, String>,
                       @Query("from") from: String?): Observable<ArrayList<String>>

    /**
     * Both requestGoogleSearch overloads share a name but hit different Google endpoints. This
     * one, without headers, calls place autocomplete; the next one, with headers, calls geocoding,
     * and each returns its own response type.
     */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    fun requestGoogleSearch(@QueryMap query: Map<String, String>): Observable<GoogleSearchResponse>

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    fun requestGoogleSearch(@HeaderMap googleHeaders: Map<String, String>,
                            @QueryMap query: Map<String, String>): Observable<GoogleGeoResponse>

    @GET("https://maps.googleapis.com/maps/api/place/details/json")
    fun requestGooglePlace(@QueryMap query: Map<String, String>): Observable<GooglePlaceResponse>

    /**
     * Reverse geocoding by coordinates; the search variant below takes free text in its map.
     */
    @GET("https://reverse.geocoder.api.here.com/6.2/reversegeocode.json")
    fun requestHereAddress(@QueryMap query: Map<String, String>): Observable<BaseHereResponse>

    @GET("https://geocoder.api.here.com/6.2/geocode.json")
    fun requestHereAddressesSearch(@QueryMap query: Map<String, String>): Observable<BaseHereResponse>

    /**
     * The path is filled longitude first. For example, lat 55.75 and lon 37.62 give
     * mapbox.places/37.62,55.75.json, with params appended as the query string.
     */
    @GET("https://api.mapbox.com/geocoding/v5/mapbox.places/{lon},{lat}.json?")
    fun requestMapBoxSearch(@Path("lat") lat: Double,
                            @Path("lon") lon: Double,
                            @QueryMap params: HashMap<String, String>): Observable<MapBoxResponse>

    /**
     * The search text becomes a path segment that Retrofit percent-encodes, so spaces and reserved
     * characters do not break the URL.
     */
    @GET("https://api.mapbox.com/geocoding/v5/mapbox.places/{query}.json")
    fun requestMapBoxSearch(@Path("query") query: String?,
                            @QueryMap params: HashMap<String, String>): Observable<MapBoxResponse>

    /**
     * Carries only headers and no body or query.
     */
    @POST("/api/metataxi/v1/search_balance")
    fun sendCounterRequest(@HeaderMap defaultheaders: Map<String, String>): Observable<BaseResponse>

    /**
     * The three 2GIS calls share Base2GisResponse for item search, geocoding and lookup by id.
     */
    @GET("https://catalog.api.2gis.ru/3.0/items")
    fun requestToGisSearch(@QueryMap params: HashMap<String, String>): Observable<Base2GisResponse>


    @GET("https://catalog.api.2gis.ru/3.0/items/geocode")
    fun requestToGisGeocode(@QueryMap query: Map<String, String>): Observable<Base2GisResponse>

    @GET("https://catalog.api.2gis.ru/3.0/items/byid")
    fun requestToGisPlace(@QueryMap query: Map<String, String>): Observable<Base2GisResponse>

    @GET("https://search-maps.yandex.ru/v1")
    fun requestYandexPlaces(@QueryMap query: Map<String, String>): Observable<YandexOrgResponse>

    @GET("https://geocode-maps.yandex.ru/1.x/")
    fun requestYandexGeo(@QueryMap query: Map<String, String>): Observable<YandexGeoResponse>

    /**
     * Typed as Response<Void> so the subscriber gets the status code and headers for any HTTP code
     * instead of an HttpException. The page body is not parsed.
     */
    @GET("https://taxi.yandex.ru/")
    fun requestYandexCookie(@HeaderMap headers: Map<String, String>): Observable<Response<Void>>

    /**
     * The request object is serialized by the client's converter, and the headers are passed
     * through as given.
     */
    @POST("https://tc.mobile.yandex.net/3.0/routestats")
    fun requestYandexPrice(@HeaderMap headers: Map<String, String>,
                           @Body body: YandexRoutRequest?): Observable<YandexPriceResponse>

    @POST("https://taxi.yandex.ru/3.0/nearestzone")
    fun requestYandexZone(@HeaderMap headers: Map<String, String>,
                          @Body body: YandexZoneRequest?): Observable<YandexNearestZoneResponse>

    /**
     * Relative to the base URL and sent without a header map.
     */
    @POST("/node/price_parser")
    fun sendPriceToLog(@Body body: PriceParserLogItem?): Observable<Void>

    /**
     * The caller gives the full address and the city query is appended to it; the Kotlin parameter
     * named from is what goes out as city.
     */
    @GET
    fun requestCities(@Url url: String?,
                      @Query("city") from: String?,
                      @HeaderMap headers: HashMap<String, String>): Observable<ArrayList<CityModel>>

    @POST
    fun refreshToken(@Url url: String?,
                     @HeaderMap headers: Map<String, String>,
                     @Body body: HashMap<String, String?>): Observable<BaseResponse>

    @POST
    fun requestLogin(@Url authUrl: String?,
                     @HeaderMap headers: Map<String, String>): Observable<BaseResponse>

    @POST
    fun requestAuthorize(@Url authUrl: String?,
                         @HeaderMap headers: Map<String, String>,
                         @Body params: HashMap<String, String>): Observable<BaseResponse>

    /**
     * Fire-and-forget style: the reply body is ignored because of the Void type.
     */
    @POST
    fun sendPricePushRequest(@Url url: String?,
                             @HeaderMap headers: Map<String, String>,
                             @Body lastRequest: LastRequest?): Observable<Void>

    @GET
    fun sendYandexError(@Url url: String?): Observable<Void>

    @GET
    fun requestTaxiList(@Url url: String?,
                        @HeaderMap headers: Map<String, String>,
                        @Query("from") from: String?): Observable<BaseResponse>

    /**
     * Both from and taxi_class are optional and are omitted when null.
     */
    @GET
    fun requestPriceParserId(@Url url: String?,
                             @Query("from") from: String?,
                             @Query("taxi_class") classPath: String?): Observable<BaseResponse>


    /**
     * Takes an HttpUrl so the caller can build the address with its query already encoded;
     * Retrofit uses it as given.
     */
    @GET
    fun requestPrice(@Url priceUrl: HttpUrl?,
                     @HeaderMap headers: HashMap<String, String>): Observable<PriceResponse>

    /**
     * Same endpoint as requesOrderMaxim below. The two differ only in the model the reply is
     * parsed into, so the caller picks the method by the order type it expects.
     */
    @POST("/api/metataxi/v1/orders")
    fun requesOrder(@HeaderMap headers: Map<String, String>,
                    @Body params: HashMap<String, Any>?): Observable<Order>

    @POST("/api/metataxi/v1/orders")
    fun requesOrderMaxim(@HeaderMap headers: Map<String, String>,
                         @Body params: HashMap<String, Any>?): Observable<OrderMaxim>

    /**
     * Sent without headers, unlike the other metataxi calls.
     */
    @POST("/api/metataxi/v1/set_meta_order_deeplink")
    fun sendTypeLaunchPartnerApp(@Body body: java.util.HashMap<String, String>): Observable<Void>

    @GET("/api/v1/saving")
    fun getSavingSumm(@HeaderMap headers: Map<String, String>): Observable<BaseResponse>

    /**
     * The params map goes out as a JSON object of string pairs, with the usual header map.
     */
    @POST("/api/metataxi/v1/buy_paid_promo")
    fun buyPromo(@HeaderMap headers: Map<String, String>,
                 @Body params: HashMap<String, String>): Observable<BaseResponse>

}
