/*
 * Jackson fills these public fields from a JSON reply by matching key names, and skips any keys
 * without a matching field.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexUserDataResponse {
    public String id;
    public String uuid;
    public String phone;
    public String user_settings_hash;
}
