/*
 * Groups the props, login and promo-tab calls, each carrying caller-built header maps. The paths
 * resolve differently against the Retrofit base URL, so their leading slashes matter.
 */
package me.bradazo.tools.Http.Requests;

import java.util.ArrayList;
import java.util.Map;

import me.bradazo.Models.PromoItem;
import me.bradazo.tools.CityManager;
import me.bradazo.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PropsAPI {
    /**
     * A relative path without a leading slash is appended to the base URL's own path.
     */
    @GET("api/v1/props?os=android")
    Call<CityManager.PropsResponse> getProps(@HeaderMap Map<String, String> params,
                                 @Query("location") String location,
                                 @Query("lang") String lang,
                                 @Query("installedProvider[]") String... installedProviders);

    /**
     * Sends no body. The caller supplies the full address and headers.
     */
    @POST
    Call<BaseResponse> login(@Url String url, @HeaderMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL.
     */
    @GET("/api/v1/onboarding/promos_for_tab")
    Call<ArrayList<PromoItem>> getPromoList(@HeaderMap Map<String, String> headers, @Query("location") String location);
}
