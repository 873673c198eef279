/*
 * Wraps the network calls of apiInterface, inherited from BaseConnection, so that each one is
 * passed through setThreads and handed back as an RxJava 1 Observable. Most methods forward their
 * arguments unchanged. Some build headers or parameters themselves, from
 * AppSettings.defaultHeaders(), the stored adid, a bearer token or a fixed User-Agent string.
 * Where a location or group id may be null, the method picks a different apiInterface overload
 * instead of passing null on. The class keeps no state besides the constructor's context and
 * appSettings, so the calls do not depend on one another.
 */
package me.bradazo.network

import android.content.Context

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
import me.bradazo.network.command.BaseConnection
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
import me.bradazo.tools.AppSettings

import okhttp3.HttpUrl

import retrofit2.Response

import rx.Observable

/**
 * The context and appSettings are kept as public properties, while networkProvider goes only to
 * BaseConnection, which supplies apiInterface and setThreads.
 */
class NetworkConnection(val context: Context, val appSettings: AppSettings,
                        networkProvider: NetworkProvider) : BaseConnection(context, networkProvider) {

    /**
     * The body map is sent as given, and the Void type means subscribers get completion or an
     * error but no payload.
     */
    fun sendTypeLaunchPartnerApp(body: HashMap<String, String>): Observable<Void> {
        return setThreads(apiInterface.sendTypeLaunchPartnerApp(body))
    }

    /**
     * The test is isNullOrEmpty, so both null and "" choose the overload without a location. This
     * differs from requestProviders, requestPromo and requestPromoList, which test only for null
     * and would send an empty location.
     */
    fun getPromo(headers: MutableMap<String, String>, groupId: Int, location: String?, vararg installedProviders: String): Observable<PromoItemResponse> {
        return if (!location.isNullOrEmpty())
            setThreads(apiInterface.getPromo(headers, groupId, location = location, *installedProviders)) else
            setThreads(apiInterface.getPromo(headers, groupId, *installedProviders))
    }

    /**
     * The headers come from appSettings, not from the caller.
     */
    fun sendAdStatistics(statistics: List<AdItemStatistic>): Observable<Void> {
        return setThreads(apiInterface.sendAdStatistics(appSettings.defaultHeaders(), statistics))
    }

    fun getSavingSumm(headers: MutableMap<String, String>): Observable<BaseResponse> {
        return setThreads(apiInterface.getSavingSumm(headers))
    }

    /**
     * Only null selects the overload without a location. When a location is given, it is passed
     * between amplitudeId and firstLaunch.
     */
    fun requestProviders(headers: MutableMap<String, String>, amplitudeId: String?, location: String?, firstLaunch: Int, group_id: Int,
                         vararg installedProviders: String): Observable<ArrayList<OnboardingApp>> {
        return if (location == null) setThreads(apiInterface.requestProviders(headers, amplitudeId, firstLaunch, group_id, *installedProviders))
        else setThreads(apiInterface.requestProviders(headers, amplitudeId, location, firstLaunch, group_id, *installedProviders))
    }

    /**
     * Only a null location drops the location argument, so an empty string is still sent.
     */
    fun requestPromo(headers: Map<String, String>, group_id: Int, location: String?, vararg installedProviders: String): Observable<ArrayList<PromoModel>> {
        return if (location == null)
            setThreads(apiInterface.requestPromo(headers, group_id, *installedProviders))
        else
            setThreads(apiInterface.requestPromo(headers, group_id, location = location, *installedProviders))
    }

    /**
     * Here location comes before group_id, the reverse of requestPromo's parameters, so callers
     * moving between the two must swap their arguments.
     */
    fun requestPromoList(headers: Map<String, String>, location: String?, group_id: Int, vararg installedProviders: String): Observable<ArrayList<PromoItem>> {
        return if (location == null)
            setThreads(apiInterface.requestPromoList(headers, group_id, *installedProviders))
        else
            setThreads(apiInterface.requestPromoList(headers, location, group_id, *installedProviders))
    }

    /**
     * Builds a single-entry body with the key "promo_id" and sends it with the default headers.
     */
    fun buyPromo(promoId: String): Observable<BaseResponse> {
        val params: HashMap<String, String> = HashMap()
        params["promo_id"] = promoId
        return setThreads(apiInterface.buyPromo(appSettings.defaultHeaders(), params))
    }

    /**
     * Picks one of four overloads from the nullness of location and groupId. For example, a null
     * location with groupId 3 calls requestProps(headers, language, 3, ...). The language is
     * passed in every branch, even when null.
     */
    fun requestProps(headers: MutableMap<String, String>, location: String?, language: String?, groupId: Int?, vararg installedProviders: String): Observable<PropsResponse> {
        return if (location == null)
            if (groupId == null) setThreads(apiInterface.requestProps(headers, language, *installedProviders))
            else setThreads(apiInterface.requestProps(headers, language, groupId, *installedProviders))
        else
            if (groupId == null) setThreads(apiInterface.requestProps(headers, location, language, *installedProviders))
            else setThreads(apiInterface.requestProps(headers, location, language, groupId, *installedProviders))
    }

    /**
     * The params map is forwarded untouched, so choosing and filling in the query keys falls to
     * the caller. The same holds for the search and geocode wrappers below.
     */
    fun requestToGisGeocode(params: HashMap<String, String>): Observable<Base2GisResponse> {
        return setThreads(apiInterface.requestToGisGeocode(params))
    }

    fun requestToGisSearch(params: HashMap<String, String>): Observable<Base2GisResponse> {
        return setThreads(apiInterface.requestToGisSearch(params))
    }

    fun requestYandexPlaces(params: HashMap<String, String>): Observable<YandexOrgResponse> {
        return setThreads(apiInterface.requestYandexPlaces(params))
    }

    fun requestGoogleSearch(params: HashMap<String, String>): Observable<GoogleSearchResponse> {
        return setThreads(apiInterface.requestGoogleSearch(params))
    }

    fun requestHereAddressesSearch(params: HashMap<String, String>): Observable<BaseHereResponse> {
        return setThreads(apiInterface.requestHereAddressesSearch(params))
    }

    fun requestHereAddress(params: HashMap<String, String>): Observable<BaseHereResponse> {
        return setThreads(apiInterface.requestHereAddress(params))
    }

    fun requestMaximAddresses(params: HashMap<String, String>): Observable<List<MaximAddress>> {
        return setThreads(apiInterface.requestMaximAddresses(params))
    }

    /**
     * This overload searches by a text query, which may be null.
     */
    fun requestMapBoxSearch(query: String?, params: HashMap<String, String>): Observable<MapBoxResponse> {
        return setThreads(apiInterface.requestMapBoxSearch(query, params))
    }

    /**
     * This overload searches by a latitude and longitude pair instead of a text query.
     */
    fun requestMapBoxSearch(lat: Double, lon: Double, params: HashMap<String, String>): Observable<MapBoxResponse> {
        return setThreads(apiInterface.requestMapBoxSearch(lat, lon, params))
    }

    /**
     * Unlike the other wrappers, this one passes the params before the headers, and the headers
     * are the defaults from appSettings.
     */
    fun requestMaximCity(params: HashMap<String, String>): Observable<MaximCity> {
        return setThreads(apiInterface.requestMaximCity(params, appSettings.defaultHeaders()))
    }

    fun requestYandexPrice(headers: Map<String, String>, body: YandexRoutRequest?): Observable<YandexPriceResponse> {
        return setThreads(apiInterface.requestYandexPrice(headers, body))
    }

    /**
     * This overload of requestGoogleSearch also takes headers, and it returns GoogleGeoResponse
     * rather than the GoogleSearchResponse returned by the params-only version.
     */
    fun requestGoogleSearch(headers: MutableMap<String, String>, params: HashMap<String, String>): Observable<GoogleGeoResponse> {
        return setThreads(apiInterface.requestGoogleSearch(headers, params))
    }

    fun requestGooglePlace(params: HashMap<String, String>): Observable<GooglePlaceResponse> {
        return setThreads(apiInterface.requestGooglePlace(params))
    }

    fun requestYandexGeo(params: HashMap<String, String>): Observable<YandexGeoResponse> {
        return setThreads(apiInterface.requestYandexGeo(params))
    }

    /**
     * It returns the whole Retrofit Response rather than a body, so the caller can read the status
     * and headers.
     */
    fun requestYandexCookie(headers: MutableMap<String, String>): Observable<Response<Void>> {
        return setThreads(apiInterface.requestYandexCookie(headers))
    }

    /**
     * It forwards to apiInterface.requesOrderMaxim, and the params may be null.
     */
    fun requestOrderMaxim(headers: Map<String, String>, params: HashMap<String, Any>?): Observable<OrderMaxim> {
        return setThreads(apiInterface.requesOrderMaxim(headers, params))
    }

    /**
     * It forwards to apiInterface.requesOrder, and the params may be null.
     */
    fun requestOrder(headers: Map<String, String>, params: HashMap<String, Any>?): Observable<Order> {
        return setThreads(apiInterface.requesOrder(headers, params))
    }

    fun requestYandexZone(headers: MutableMap<String, String>, body: YandexZoneRequest?): Observable<YandexNearestZoneResponse> {
        return setThreads(apiInterface.requestYandexZone(headers, body))
    }

    /**
     * A fresh header map holding only the fixed User-Agent is built on each call. The default
     * headers are not used.
     */
    fun requestClasses(from: String?): Observable<ArrayList<String>> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "Sravni.Taxi Android 1.6.85"
        return setThreads(apiInterface.requestClasses(headers, from))
    }

    /**
     * It uses the same fixed User-Agent as requestClasses and requestPrice, so the three literals
     * must be changed together.
     */
    fun requestCities(url: String?, from: String?): Observable<ArrayList<CityModel>> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "Sravni.Taxi Android 1.6.85"
        return setThreads(apiInterface.requestCities(url, from, headers))
    }

    fun sendPricePushRequest(url: String?, headers: Map<String, String>, lastRequest: LastRequest?): Observable<Void> {
        return setThreads(apiInterface.sendPricePushRequest(url, headers, lastRequest))
    }

    fun requestTaxiList(url: String?, headers: MutableMap<String, String>, from: String?): Observable<BaseResponse> {
        return setThreads(apiInterface.requestTaxiList(url, headers, from))
    }

    /**
     * The token is sent as a bearer credential, so a token of "abc" becomes the header value
     * "Bearer abc". The User-Agent is the same fixed string as in requestClasses.
     */
    fun requestPrice(token: String, httpUrl: HttpUrl?): Observable<PriceResponse> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $token"
        headers["User-Agent"] = "Sravni.Taxi Android 1.6.85"
        return setThreads(apiInterface.requestPrice(httpUrl, headers))
    }

    /**
     * It sends no headers at all, only the url, from and classPath values.
     */
    fun requestPriceParserId(url: String?, from: String?, classPath: String?): Observable<BaseResponse> {
        return setThreads(apiInterface.requestPriceParserId(url, from, classPath))
    }

    /**
     * It sends only the default headers, with no body or parameters.
     */
    fun sendCounterRequest(): Observable<BaseResponse> {
        return setThreads(apiInterface.sendCounterRequest(appSettings.defaultHeaders()))
    }

    fun sendPriceToLog(body: PriceParserLogItem?): Observable<Void> {
        return setThreads(apiInterface.sendPriceToLog(body))
    }

    /**
     * The value type is String? because the token may be null, and the map is sent under the key
     * "refresh_token".
     */
    fun refreshToken(token: String?, url: String?, headers: Map<String, String>): Observable<BaseResponse> {
        val params: HashMap<String, String?> = HashMap()
        params["refresh_token"] = token
        return setThreads(apiInterface.refreshToken(url, headers, params))
    }

    fun requestLogin(url: String?, headers: Map<String, String>): Observable<BaseResponse> {
        return setThreads(apiInterface.requestLogin(url, headers))
    }

    // Authorization steps: "0" sends the phone, "1" confirms the code, "2" logs out
    fun requestAuthorize(authUrl: String?, phone: String): Observable<BaseResponse> {
        // The ADID header is added only when appSettings.adid is non-null, so a missing adid sends
        // no ADID header rather than an empty one. requestLogout and requestConfirmAuthorize build
        // their headers the same way.
        val headers: HashMap<String, String> = HashMap()
        val adid = appSettings.adid
        if (adid != null)
            headers["ADID"] = adid
        val params: HashMap<String, String> = HashMap()
        params["phone"] = phone
        params["step"] = "0"
        return setThreads(apiInterface.requestAuthorize(authUrl, headers, params))
    }

    /**
     * It calls the same requestAuthorize endpoint as the login steps, and only the params differ.
     */
    fun requestLogout(authUrl: String?, providerId: Int): Observable<BaseResponse> {
        val headers: HashMap<String, String> = HashMap()
        val adid = appSettings.adid
        if (adid != null)
            headers["ADID"] = adid
        val params: HashMap<String, String> = HashMap()
        params["step"] = "2"
        // The provider id is sent as a decimal string, so 7 becomes "7", and no phone number is
        // included.
        params["meta_provider_id"] = providerId.toString()
        return setThreads(apiInterface.requestAuthorize(authUrl, headers, params))
    }

    /**
     * It sends the code received after the phone step, again through apiInterface.requestAuthorize
     * with the same ADID handling.
     */
    fun requestConfirmAuthorize(authUrl: String?, code: String): Observable<BaseResponse> {
        val headers: HashMap<String, String> = HashMap()
        val adid = appSettings.adid
        if (adid != null)
            headers["ADID"] = adid
        val params: HashMap<String, String> = HashMap()
        params["code"] = code
        params["step"] = "1"
        return setThreads(apiInterface.requestAuthorize(authUrl, headers, params))
    }

    /**
     * The caller supplies both the headers and the body, and both are sent as given.
     */
    fun sendPreferences(headers: MutableMap<String, String>, body: HashMap<String, String>): Observable<BaseResponse> {
        return setThreads(apiInterface.sendPreferences(headers, body))
    }

    /**
     * The parameter values may be of any type, and they are sent with the default headers.
     */
    fun getAdSettings(params: Map<String, Any>): Observable<AdSettingsResponse> {
        return setThreads(apiInterface.getAdSettings(appSettings.defaultHeaders(), params))
    }

    /**
     * Only the url is passed, with no headers or body.
     */
    fun sendYandexError(url: String?): Observable<Void> {
        return setThreads(apiInterface.sendYandexError(url))
    }
}
