/*
 * Runs the server side of phone registration: sending an SMS code, verifying it, checking for and
 * sending a user name, and registering the push token. Each request goes out through the shared
 * RequestBuilder with this object as handler and a tag. onSuccessResponse routes each reply by
 * that tag to a parser that treats errorCode 1000 as success. Results are stored in AppSettings
 * and reported to the RegistrationModelPresenter, while failures go through errorResponsed.
 * sendCode must succeed before verifyCode, checkIfNameExists or sendName, because they read the
 * user id that its reply saves.
 */
package me.bradazo.Screens.Registration.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import me.bradazo.FCM.DeviceRegistrationService;
import me.bradazo.Screens.Registration.presenter.RegistrationModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.CodeVerifyResponse;
import me.bradazo.tools.Http.Responses.HasNameResponse;
import me.bradazo.tools.Http.Responses.SendSmsResponse;

public class RegistrationModel implements StringResponseHandler {

    private Context context;
    private RegistrationModelPresenter presenter;

    /**
     * One builder is reused by every request; each call sets URL, path, method, params, tag and
     * handler on it before sending.
     */
    private final RequestBuilder requestBuilder;
    /**
     * SendSmsResponse and CodeVerifyResponse are parsed with their own deserializers, while
     * HasNameResponse falls back to Gson's reflective mapping.
     */
    private final Gson gson;
    /**
     * Tags tie each reply back to the request that sent it; onSuccessResponse and errorResponsed
     * compare against them.
     */
    private final String SEND_SMS_TAG = "send_sms_tag";
    private final String CODE_VERIFY_TAG = "code_verify_tag";
    private final String HAS_NAME_TAG = "has_name_tag";
    private final String SEND_NAME_TAG = "send_name_tag";
    /**
     * Both codes mean the server rejected an entered code: on a verify reply they become
     * codeVerified(false), and on any other request they become an unknown error.
     */
    private final int ERROR_CODE_WRONG_CODE = 2001;
    private final int ERROR_CODE_CODE_WRONG = 2002;

    /**
     * The presenter reuses this number for resending and as the analytics user id; authType is
     * taken from the SMS reply.
     */
    public String phone;
    public String authType;
    /**
     * Current registration step, starting at PHONE; the presenter's setState writes it.
     */
    public State currentState = State.PHONE;

    public RegistrationModel(Context context, RegistrationModelPresenter presenter) {
        gson = new GsonBuilder()
                .registerTypeAdapter(SendSmsResponse.class, new SendSmsResponse.Deserializer())
                .registerTypeAdapter(CodeVerifyResponse.class, new CodeVerifyResponse.Deserializer())
                .create();

        this.context = context;
        this.presenter = presenter;
        requestBuilder = new RequestBuilder(context);
    }

    public void destroy() {
        context = null;
        phone = null;
        authType = null;
    }

/* methods */

    public void sendCode(String phone) {
        // Kept so that a resend and the later analytics id use the same number.
        this.phone = phone;

        JsonObject params = new JsonObject();
        params.addProperty("numb_tel", phone);
        // The salt is computed from the phone, the same value sent as numb_tel.
        params.addProperty("salt", HttpHelper.salt(phone));

        HttpHelper.sendRequest(requestBuilder.setUrl(HttpHelper.baseUrl(context))
                .addPath("private", "sendsms")
                .setMethod(RequestMethod.POST)
                .addDefaultHeaders()
                .setParams(params)
                .setTag(SEND_SMS_TAG)
                .setHandler(this));
    }

    public void verifyCode(String code) {
        // The user id comes from preferences, where a successful sendCode reply saved it, and is
        // turned into a string for the params and the salt.
        String userId = String.valueOf(AppSettings.userId(AppSettings.preferences(context)));

        JsonObject params = new JsonObject();
        params.addProperty("id_user", userId);
        params.addProperty("code", code);
        // The salt covers id and code concatenated, e.g. id 42 with code 1234 gives
        // salt("421234").
        params.addProperty("salt", HttpHelper.salt(userId + code));

        HttpHelper.sendRequest(requestBuilder.setUrl(HttpHelper.baseUrl(context))
                .addPath("private", "verify")
                .setMethod(RequestMethod.PUT)
                .addDefaultHeaders()
                .setParams(params)
                .setTag(CODE_VERIFY_TAG)
                .setHandler(this));
    }

    public void checkIfNameExists() {
        String userId = String.valueOf(AppSettings.userId(AppSettings.preferences(context)));

        // GET with id and salt passed as parameter pairs; the reply is parsed into
        // HasNameResponse.
        HttpHelper.sendRequest(requestBuilder.setUrl(HttpHelper.baseUrl(context))
                .addPath("private", "name")
                .setMethod(RequestMethod.GET)
                .setParams("id", userId, "salt", HttpHelper.salt(userId))
                .setTag(HAS_NAME_TAG)
                .setHandler(this));
    }

    public void sendName(String name) {
        // The name is committed locally before the request, so it is stored even if sending fails.
        AppSettings.saveName(AppSettings.editor(context), name).commit();
        String userId = String.valueOf(AppSettings.userId(AppSettings.preferences(context)));

        JsonObject params = new JsonObject();
        params.addProperty("id", userId);
        params.addProperty("name", name);
        // Unlike the body, the salt is computed from the user id alone, not the name.
        params.addProperty("salt", HttpHelper.salt(userId));

        HttpHelper.sendRequest(requestBuilder.setUrl(HttpHelper.baseUrl(context))
                .addPath("private", "name")
                .setMethod(RequestMethod.POST)
                .addDefaultHeaders()
                .setParams(params)
                .setTag(SEND_NAME_TAG)
                .setHandler(this));
    }

    public void registerDevice() {
        // getToken returns null until Firebase has issued a token, and registration is then
        // skipped here.
        String deviceToken = FirebaseInstanceId.getInstance().getToken();

        if (deviceToken != null) {
            DeviceRegistrationService.registerDeviceToken(context, deviceToken);
        }
    }

/* callback */

    @Override
    public void onSuccessResponse(String body, int statusCode, String tag) {
        // Replies are routed by request tag; a null or unrecognised tag is ignored.
        if (tag != null) {
            if (SEND_SMS_TAG.equals(tag)) {
                sendSmsResponsed(body);
            } else if (CODE_VERIFY_TAG.equals(tag)) {
                codeVerifyResponsed(body);
            } else if (HAS_NAME_TAG.equals(tag)) {
                hasNameResponsed(body);
            } else if (SEND_NAME_TAG.equals(tag)) {
                sendNameResponsed(body);
            }
        }
    }

    @Override
    public void onErrorResponse(String errorBody, String exception, int statusCode, String tag) {
        // The HTTP status is passed where errorResponsed expects a server errorCode, so a status
        // such as 500 matches no case and ends as unknownError.
        errorResponsed(statusCode, exception, tag);
    }

/* private */

    private void sendSmsResponsed(String body) {
        // errorCode 1000 means success; any other value is handed to errorResponsed.
        SendSmsResponse response = gson.fromJson(body, SendSmsResponse.class);

        if (response.errorCode == 1000) {
            // User id and phone are written through one editor and committed together. No
            // presenter callback follows, since the presenter already moved to the code step when
            // sending.
            SharedPreferences.Editor editor = AppSettings.editor(context);
            AppSettings.saveUserId(editor, String.valueOf(response.userId));
            AppSettings.savePhoneNumber(editor, phone);
            editor.commit();
            authType = response.auth_type;
        } else {
            errorResponsed(response.errorCode, response.errorMessage, SEND_SMS_TAG);
        }
    }

    private void codeVerifyResponsed(String body) {
        CodeVerifyResponse response = gson.fromJson(body, CodeVerifyResponse.class);

        if (response.errorCode == 1000) {
            // The token is committed before the presenter is told, so it is stored before device
            // registration and the name check start.
            AppSettings.saveToken(AppSettings.editor(context), response.token).commit();
            presenter.codeVerified(true);
        } else {
            errorResponsed(response.errorCode, response.errorMessage, CODE_VERIFY_TAG);
        }
    }

    private void hasNameResponsed(String body) {
        HasNameResponse response = gson.fromJson(body, HasNameResponse.class);

        if (response.errorCode == 1000) {
            String name = response.name;

            // A name counts as existing only if it is non-null, non-empty and not the text false
            // in any letter case; e.g. "FALSE" yields nameChecked(false).
            if ((name != null && !name.isEmpty()) && !name.equalsIgnoreCase("false")) {
                AppSettings.saveName(AppSettings.editor(context), response.name).commit();
                presenter.nameChecked(true);
            } else {
                presenter.nameChecked(false);
            }
        } else {
            errorResponsed(response.errorCode, response.errorMessage, HAS_NAME_TAG);
        }
    }

    private void sendNameResponsed(String body) {
        // The reply body is not inspected; any successful response completes the name step.
        presenter.nameSent();
    }

    /**
     * Logs the message when present, then maps the code to a presenter callback.
     */
    private void errorResponsed(int code, String errorMessage, String requestTag) {
        if (errorMessage != null) {
            Log.d("Request "+requestTag, errorMessage);
        }
        // 1000 and 1010 are not reported as errors
        if (
                code == 1000 ||
                code == 1010
                ) return;

        switch (code) {
            case ERROR_CODE_WRONG_CODE:
            case ERROR_CODE_CODE_WRONG:
                // Example: a verify reply with errorCode 2002 leads to codeVerified(false), which
                // shows the invalid-code hint.
                if (CODE_VERIFY_TAG.equals(requestTag)) {
                    presenter.codeVerified(false);
                } else {
                    presenter.unknownError();
                }
                break;
            default:
                presenter.unknownError();
                break;
        }
    }

/* auxiliary types */

    public enum State {
        /**
         * These values fix the step order PHONE < CODE < NAME that compare relies on.
         */
        PHONE(1),
        CODE(2),
        NAME(3);

        private int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Returns the sign of the value difference, e.g. NAME.compare(PHONE) is 1 because 3 > 1;
         * the presenter passes it to the view as the direction of the step change.
         */
        public int compare(State other) {
            int otherValue = other.value();
            if (value > otherValue) {
                return 1;
            } else if (value < otherValue) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
