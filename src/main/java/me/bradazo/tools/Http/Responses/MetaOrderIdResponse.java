/*
 * Carries an order id plus deep-link and app-store-link strings, filled either by Jackson through
 * the accessors or by the Gson Deserializer. The Deserializer accepts each link as a plain string
 * or as nested JSON, and convertToString flattens nested JSON to its text. After Gson parsing,
 * both links are therefore non-null strings, and any failure yields the no-arg fallback.
 */
package me.bradazo.tools.Http.Responses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaOrderIdResponse {
    public int        order_id;
    public String  deep_link, appstore_link;

    /**
     * The Deserializer returns this fallback on any parse failure: order_id -1 and empty links.
     */
    public MetaOrderIdResponse() {
        order_id = -1;
        deep_link = "";
        appstore_link = "";
    }

    public MetaOrderIdResponse(int orderId, String deeplink, String appstoreLink) {
        order_id = orderId;
        deep_link = deeplink;
        appstore_link = appstoreLink;
    }

    public static class Deserializer implements JsonDeserializer<MetaOrderIdResponse> {
        @Override
        public MetaOrderIdResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                JsonObject root = json.getAsJsonObject();
                // A missing or non-numeric order_id throws and gives the fallback, while a missing
                // link only becomes an empty string.
                return new MetaOrderIdResponse(
                        root.get("order_id").getAsInt(),
                        convertToString(root.get("deep_link")),
                        convertToString(root.get("appstore_link")));
            }
            catch (Exception e) {
                e.printStackTrace();
                return new MetaOrderIdResponse();
            }
        }

        @NonNull
        private static String convertToString(@Nullable JsonElement element) {
            if(element == null) {
                return "";
            }
            else if(element.isJsonPrimitive() && ((JsonPrimitive) element).isString()) {
                return element.getAsString();
            }
            else {
                return element.toString();
            }
        }

    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDeep_link() {
        return deep_link.toString();
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getAppstore_link() {
        return appstore_link;
    }

    public void setAppstore_link(String appstore_link) {
        this.appstore_link = appstore_link;
    }
}
