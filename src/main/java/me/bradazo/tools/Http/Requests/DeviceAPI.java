/*
 * Retrofit declaration of one POST to the relative path device that sends caller-supplied headers
 * and a string body, and decodes a registration result.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.tools.Http.Responses.DeviceRegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeviceAPI {

    @POST("device")
    Call<DeviceRegistrationResponse> sendPushToken(@HeaderMap Map<String, String> headers, @Body String body);

}
