/*
 * Holds a flat set of ints, booleans, strings and one nested GooglePlaceSearch, with a plain
 * getter and setter per field and no other logic. Jackson fills it from JSON, skipping unknown
 * properties, and the @Parcel annotation pairs it with MetaData$$Parcelable, which reads and
 * writes these private fields reflectively by their exact names. Fields absent from the input keep
 * Java defaults: 0, false or null.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

/**
 * Extra keys in the input are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class MetaData {

    /**
     * Field names are also the string keys MetaData$$Parcelable passes to InjectionUtil, so
     * renaming one here without changing that wrapper breaks parcelling at runtime, not at compile
     * time.
     */
    private int total_user_launches;
    private int count_user_launch;
    /**
     * Booleans travel through parcels as 1 or 0 ints; a value missing from the JSON leaves false.
     */
    private boolean need_update;
    private boolean need_update_critical;
    private boolean is_new_user;
    private boolean appstore_built_in;

    /**
     * String fields stay null when absent from the input; Parcel.writeString and readString carry
     * null through, so callers of the getters must handle null.
     */
    private String bann_ad_block;
    private String ad_disable_link;
    private String inst_ad_block;

    private int show_inst_count;

    /**
     * URL fields are stored as raw strings with no parsing or checking; a malformed value only
     * shows up where a caller uses it.
     */
    private String providers_url;
    private String transfer_cities_url;
    private String auth_url;
    private String refresh_token_url;
    private String node_base_url;
    private String privacy_policy_url;
    private String onboarding_skip_text;
    private String onbourding_label;

    private String google_place_api_key;

    private String yandex_error_url;
    private String yandex_geo_android;
    private String yandex_api_key;

    /**
     * The three geocoder type strings are independent; nothing here checks that they agree or take
     * particular values.
     */
    private String geocoder_type;
    private String geocoderRev_type;
    private String geocoderForw_type;

    private String google_ads_account_key;
    private String facebook_inst_android;
    private String google_inst_ad_android;
    /**
     * Unlike its string neighbors this is an int, so it parcels through writeInt and defaults to
     * 0.
     */
    private int mytarget_inst_andorid;

    private String google_native_ad_android;
    private String facebook_native_android;
    private int mytarget_native_andorid;

    /**
     * Only non-primitive field; it is parcelled through GooglePlaceSearch's own wrapper, sharing
     * the identity collection of the enclosing MetaData.
     */
    private GooglePlaceSearch google_place_search;

    private boolean y_taxi_client_enabled;

    /**
     * Accessor names decide the property names Jackson binds: isNeed_update gives need_update, and
     * getNode_base_url gives node_base_url, matching the field names.
     */
    public boolean isNeed_update() {
        return need_update;
    }

    /**
     * Only the leading is is stripped, so the property name stays is_new_user, the same as the
     * field.
     */
    public boolean isIs_new_user() {
        return is_new_user;
    }

    public String getBann_ad_block() {
        return bann_ad_block;
    }

    public String getInst_ad_block() {
        return inst_ad_block;
    }

    public int getShow_inst_count() {
        return show_inst_count;
    }

    public String getProviders_url() {
        return providers_url;
    }

    public String getTransfer_cities_url() {
        return transfer_cities_url;
    }

    /**
     * Member order has no effect on JSON binding or on the parcel layout, which is fixed inside
     * the wrapper.
     */
    public void setTransfer_cities_url(String transfer_cities_url) {
        this.transfer_cities_url = transfer_cities_url;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public String getRefresh_token_url() {
        return refresh_token_url;
    }

    public String getNode_base_url() {
        return node_base_url;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public String getYandex_error_url() {
        return yandex_error_url;
    }

    public String getYandex_api_key() {
        return yandex_api_key;
    }

    public String getYandex_geo_android() {
        return yandex_geo_android;
    }

    public String getGoogle_ads_account_key() {
        return google_ads_account_key;
    }

    public String getFacebook_inst_android() {
        return facebook_inst_android;
    }

    public String getGoogle_inst_ad_android() {
        return google_inst_ad_android;
    }

    public int getMytarget_inst_andorid() {
        return mytarget_inst_andorid;
    }

    public String getGoogle_native_ad_android() {
        return google_native_ad_android;
    }

    public String getFacebook_native_android() {
        return facebook_native_android;
    }

    public int getMytarget_native_andorid() {
        return mytarget_native_andorid;
    }

    public String getOnboarding_skip_text() {
        return onboarding_skip_text;
    }

    public String getOnbourding_label() {
        return onbourding_label;
    }

    public int getTotal_user_launches() {
        return total_user_launches;
    }

    public int getCount_user_launch() {
        return count_user_launch;
    }

    public String getGoogle_place_api_key() {
        return google_place_api_key;
    }

    public String getGeocoder_type() {
        return geocoder_type;
    }

    public String getGeocoderRev_type() {
        return geocoderRev_type;
    }

    public String getGeocoderForw_type() {
        return geocoderForw_type;
    }

    /**
     * Setters only assign; no bounds are checked, so negative counts are stored as given.
     */
    public void setTotal_user_launches(int total_user_launches) {
        this.total_user_launches = total_user_launches;
    }

    public GooglePlaceSearch getGoogle_place_search() {
        return google_place_search;
    }

    public boolean isNeed_update_critical() {
        return need_update_critical;
    }

    public String getAd_disable_link() {
        return ad_disable_link;
    }

    public boolean isY_taxi_client_enabled() {
        return y_taxi_client_enabled;
    }

    public boolean isAppstore_built_in() {
        return appstore_built_in;
    }

    public void setBann_ad_block(String bann_ad_block) {
        this.bann_ad_block = bann_ad_block;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public void setCount_user_launch(int count_user_launch) {
        this.count_user_launch = count_user_launch;
    }

    public void setOnbourding_label(String onbourding_label) {
        this.onbourding_label = onbourding_label;
    }

    public void setOnboarding_skip_text(String onboarding_skip_text) {
        this.onboarding_skip_text = onboarding_skip_text;
    }

    public void setNeed_update_critical(boolean need_update_critical) {
        this.need_update_critical = need_update_critical;
    }

    public void setY_taxi_client_enabled(boolean y_taxi_client_enabled) {
        this.y_taxi_client_enabled = y_taxi_client_enabled;
    }

    /**
     * Stores the caller's reference as is; later changes to that object show through this getter.
     */
    public void setGoogle_place_search(GooglePlaceSearch google_place_search) {
        this.google_place_search = google_place_search;
    }

    public void setAppstore_built_in(boolean appstore_built_in) {
        this.appstore_built_in = appstore_built_in;
    }

    public void setInst_ad_block(String inst_ad_block) {
        this.inst_ad_block = inst_ad_block;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public void setProviders_url(String providers_url) {
        this.providers_url = providers_url;
    }

    public void setRefresh_token_url(String refresh_token_url) {
        this.refresh_token_url = refresh_token_url;
    }

    public void setGoogle_ads_account_key(String google_ads_account_key) {
        this.google_ads_account_key = google_ads_account_key;
    }

    public void setFacebook_inst_android(String facebook_inst_android) {
        this.facebook_inst_android = facebook_inst_android;
    }

    public void setGoogle_inst_ad_android(String google_inst_ad_android) {
        this.google_inst_ad_android = google_inst_ad_android;
    }

    public void setMytarget_inst_andorid(int mytarget_inst_andorid) {
        this.mytarget_inst_andorid = mytarget_inst_andorid;
    }

    public void setGoogle_native_ad_android(String google_native_ad_android) {
        this.google_native_ad_android = google_native_ad_android;
    }

    public void setFacebook_native_android(String facebook_native_android) {
        this.facebook_native_android = facebook_native_android;
    }

    public void setMytarget_native_andorid(int mytarget_native_andorid) {
        this.mytarget_native_andorid = mytarget_native_andorid;
    }

    public void setGoogle_place_api_key(String google_place_api_key) {
        this.google_place_api_key = google_place_api_key;
    }

    public void setYandex_geo_android(String yandex_geo_android) {
        this.yandex_geo_android = yandex_geo_android;
    }

    public void setGeocoder_type(String geocoder_type) {
        this.geocoder_type = geocoder_type;
    }

    public void setGeocoderRev_type(String geocoderRev_type) {
        this.geocoderRev_type = geocoderRev_type;
    }

    public void setGeocoderForw_type(String geocoderForw_type) {
        this.geocoderForw_type = geocoderForw_type;
    }

    public void setNode_base_url(String node_base_url) {
        this.node_base_url = node_base_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public void setAd_disable_link(String ad_disable_link) {
        this.ad_disable_link = ad_disable_link;
    }

    public void setYandex_api_key(String yandex_api_key) {
        this.yandex_api_key = yandex_api_key;
    }

    public void setYandex_error_url(String yandex_error_url) {
        this.yandex_error_url = yandex_error_url;
    }

    public void setShow_inst_count(int show_inst_count) {
        this.show_inst_count = show_inst_count;
    }
}
