/*
 * Fetches experiment data for one group. The map is added as URL query parameters by @QueryMap,
 * not as HTTP headers.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.tools.CityManager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ExperimentsAPI {

    @GET("api/v1/experiments")
    Call<CityManager.GroupResponse> getExperiments(
            @QueryMap Map<String, String> headers,
            @Query("group_id") Integer group_id);

}
