/*
 * Holds a Jackson-mapped reply with an order id, a structured deep-link object and an app store
 * link, and unknown JSON keys are ignored. getMetaOrderIdResponse flattens it into a
 * MetaOrderIdResponse by serializing the deep link back to JSON text with a new Gson.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.Gson;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaOrderIdMaximResponse {
    public int        order_id;
    public DeepLinkMaxim deep_link;
    public String  appstore_link;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public DeepLinkMaxim getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(DeepLinkMaxim deep_link) {
        this.deep_link = deep_link;
    }

    public String getAppstore_link() {
        return appstore_link;
    }

    public void setAppstore_link(String appstore_link) {
        this.appstore_link = appstore_link;
    }

    public MetaOrderIdResponse getMetaOrderIdResponse(){
        // A null deep_link becomes the four-character string null, because that is what Gson's
        // toJson returns for null.
        return new MetaOrderIdResponse(order_id, new Gson().toJson(deep_link), appstore_link);
    }
}
