/*
 * Requests onboarding providers with the same fixed os parameter and a repeated
 * installedProvider[] key. firstLaunch is sent as the decimal text of the int, and Retrofit omits
 * any null String query.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.tools.CityManager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface OnboardingProvidersAPI {

    @GET("api/v1/onboarding/providers?os=android")
    Call<CityManager.OnboaringProvidersResponse> getProviders(
            @HeaderMap Map<String, String> headers,
            @Query("amplitude_id") String amplitudeId,
            @Query("location") String location,
            @Query("firstLaunch") int firstLaunch,
            @Query("installedProvider[]") String... installedProviders);
}
