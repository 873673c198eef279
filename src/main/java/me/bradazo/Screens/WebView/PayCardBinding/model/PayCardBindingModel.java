/*
 * Talks to the server's private binding endpoint to start a pay card binding and to check its
 * outcome, then reports the result to a presenter. requestMakeBinding posts user id, phone and a
 * salt, and requestGetBinding sends the same fields to the same path with GET. Both success and
 * error responses arrive tagged "binding" and go through one parser. It maps error code 1000, by
 * status, to success, a form URL or a generic error, and any other code to an error code or a
 * no-connection callback. savePaycard stores a new card locally and makes it the current payment
 * method.
 */
package me.bradazo.Screens.WebView.PayCardBinding.model;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import me.bradazo.Models.PayCard;
import me.bradazo.Models.PayCardDao;
import me.bradazo.MyApplication;
import me.bradazo.Screens.WebView.PayCardBinding.presenter.PayCardBindingModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.PayCardBindingResponse;
import me.bradazo.tools.Reachability;

public class PayCardBindingModel implements StringResponseHandler {

    /**
     * Set on both requests so the response callbacks skip responses that carry any other tag.
     */
    private final String BINDING_REQUEST_TAG = "binding";

    private final RequestBuilder requestBuilder;

    /**
     * Registers the response type's own deserializer, so parsing a body into
     * PayCardBindingResponse goes through it.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(PayCardBindingResponse.class, new PayCardBindingResponse.Deserializer()).create();

    private Context context;
    private PayCardBindingModelPresenter presenter;

    public PayCardBindingModel(Context context, @NonNull PayCardBindingModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // One builder is created here and reused for both the POST and the GET request.
        requestBuilder = new RequestBuilder(context);
    }

    /**
     * Drops the context reference; request sending, saving and response handling all read the
     * context, so call this only when the owning screen is finished.
     */
    public void destroy() {
        context = null;
    }

    public void requestMakeBinding() {
        sendRequestMakeBinding();
    }

    public void requestGetBinding() {
        sendRequestGetBinding();
    }

    public void savePaycard(String maskedPan, String userId) {
        PayCardDao payCardDao = MyApplication.getDaoSession().getPayCardDao();
        // Inserts only when no card with the same masked PAN and user id exists, so a repeated
        // success neither duplicates the row nor resets the current card.
        if (payCardDao.queryBuilder()
                .where(PayCardDao.Properties.MaskedPan.eq(maskedPan),
                        PayCardDao.Properties.UserId.eq(userId))
                .count() == 0) {

            SharedPreferences.Editor prefsEditor = AppSettings.editor(context);

            PayCard payCard = new PayCard(maskedPan, userId);
            long payCardId = payCardDao.insertOrReplace(payCard);

            // The new row id becomes the current card, and payment method 2 is selected; both are
            // written together by the synchronous commit.
            AppSettings.saveCurrentPayCard(prefsEditor, payCardId);
            AppSettings.savePaymentMethod(prefsEditor, 2);
            prefsEditor.commit();
        }
    }

    private void sendRequestMakeBinding() {
        SharedPreferences prefs = AppSettings.preferences(context);
        String user_id = AppSettings.userId(prefs);
        String phone = AppSettings.phoneNumber(prefs);

        JsonObject params = new JsonObject();
        params.addProperty("id_user", user_id);
        params.addProperty("phone", phone);
        // The salt covers user id followed by phone; the GET request builds it the same way.
        params.addProperty("salt", HttpHelper.salt(user_id + phone));

        HttpHelper.sendRequest(requestBuilder
                .setUrl(HttpHelper.baseUrl(context))
                .addDefaultHeaders()
                .addPath("private", "binding")
                .setMethod(RequestMethod.POST)
                .setParams(params)
                .setTag(BINDING_REQUEST_TAG)
                .setHandler(this));
    }

    private void sendRequestGetBinding() {
        SharedPreferences prefs = AppSettings.preferences(context);
        String user_id = AppSettings.userId(prefs) + "";
        String phone = AppSettings.phoneNumber(prefs);

        HttpHelper.sendRequest(requestBuilder
                .setUrl(HttpHelper.baseUrl(context))
                .addDefaultHeaders()
                .addPath("private", "binding")
                .setMethod(RequestMethod.GET)
                .setParams("id_user", user_id, "phone", phone,
                        "salt", HttpHelper.salt(user_id + phone))
                .setTag(BINDING_REQUEST_TAG)
                .setHandler(this));
    }

    @Override
    public void onSuccessResponse(String response, int code, String requestTag) {
        if (BINDING_REQUEST_TAG.equals(requestTag)) {
            bindingResponse(response);
        }
    }

    @Override
    public void onErrorResponse(String response, String errorText, int errorCode, String requestTag) {
        // Error responses are parsed too, because their body can carry the server's error code.
        if (BINDING_REQUEST_TAG.equals(requestTag)) {
            bindingResponse(response);
        }
    }

    private void bindingResponse(String responseBodyString) {
        PayCardBindingResponse response;
        // A null body, a body Gson rejects, or one it turns into null all fall back to a
        // default-constructed response, whose fields then decide the branch below.
        if (responseBodyString == null) {
            response = new PayCardBindingResponse();
        } else {
            try {
                response = gson.fromJson(responseBodyString, PayCardBindingResponse.class);
            } catch (JsonParseException e) {
                response = null;
            }
            if (response == null) {
                response = new PayCardBindingResponse();
            }
        }

        // Code 1000 means the server accepted the request; the status then decides the outcome,
        // and every other code is treated as a failure.
        if (response.errorCode == 1000) {
            bindingResponseSuccess(response);
        } else {
            bindingResponseFail(response);
        }
    }

    private void bindingResponseSuccess(@NonNull PayCardBindingResponse response) {
        // SUCCESS reports the masked card number, WAITING hands over the form URL to load, and any
        // other status is reported as code -1, which the presenter shows as its generic message.
        switch (response.status) {
            case SUCCESS:
                presenter.bindingSuccess(response.maskedPan);
                break;
            case WAITING:
                presenter.bindingUrlResponse(response.formUrl);
                break;
            default:
                presenter.bindingErrorResponse(-1);
                break;
        }
    }

    private void bindingResponseFail(@NonNull PayCardBindingResponse response) {
        // When the network is down the failure is reported as lost connectivity instead of passing
        // on the error code.
        if (Reachability.isNetworkingAvailable(context)) {
            presenter.bindingErrorResponse(response.errorCode);
        } else {
            presenter.noInternetConnection();
        }
    }
}
