/*
 * Requests onboarding promos. The fixed os parameter comes from the path, and Retrofit repeats
 * installedProvider[] once for each vararg element after location.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.tools.CityManager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface OnboardingPromoAPI {

    @GET("api/v1/onboarding/promos?os=android")
    Call<CityManager.OnboaringPromoResponse> getPromo(
            @HeaderMap Map<String, String> headers,
            @Query("location") String location,
            @Query("installedProvider[]") String... installedProviders);

}
