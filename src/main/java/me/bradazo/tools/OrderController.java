/*
 * Drives the life of one ride order against the backend: creating it, raising its price, polling
 * its status, cancelling it and recovering the current order id from the phone number. Each
 * request is sent through HttpHelper with a string tag, and the single instance is the handler for
 * every reply, so onSuccessResponse and onErrorResponse pick the follow-up step by that tag. The
 * shared orderId, the polling Timer and the orderCheckStopped flag tie the steps together:
 * creation or recovery sets the id and starts polling, while terminal statuses and navigation away
 * stop it. UI outcomes are either screen switches driven by navigationState or dialogs shown as
 * system alerts.
 */
package me.bradazo.tools;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.NavigationState;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.Screens.Order.OrderCompletion.view.OrderCompletionActivity;
import me.bradazo.Screens.Order.OrderStatus.view.OrderStatusActivity;
import me.bradazo.Screens.Registration.view.RegistrationActivity;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.ErrorResponse;
import me.bradazo.tools.Http.Responses.IncreasePriceResponse;
import me.bradazo.tools.Http.Responses.MakeOrderResponse;
import me.bradazo.tools.Http.Responses.OrderCancelResponse;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.tools.Http.Responses.ServerErrorResponse;

/**
 * Eager singleton that is also the response handler for every request it sends, so all replies
 * arrive at onSuccessResponse or onErrorResponse with the tag set on the request.
 */
public class OrderController implements StringResponseHandler {
    public static final OrderController instance = new OrderController();

    /**
     * Builds the signature for a new order by concatenating token, id_user, city, cost, babyseat,
     * wagon and minivan with no separators, then hashing with HttpHelper.salt. For example, token
     * "abc", user 5, city 2, cost 150, babyseat 0, wagon 1, minivan 0 gives "abc52150010". Returns
     * null as soon as any key is absent; every key but token must hold a numeric value for
     * getAsInt.
     */
    @Nullable
    private static String makeOrderSalt(JsonObject orderParams) {
        StringBuilder sb = new StringBuilder();
        if (orderParams.has("token")) {
            sb.append(orderParams.get("token").getAsString());
        } else {
            return null;
        }
        if (orderParams.has("id_user")) {
            sb.append(orderParams.get("id_user").getAsInt());
        } else {
            return null;
        }
        if (orderParams.has("city")) {
            sb.append(orderParams.get("city").getAsInt());
        } else {
            return null;
        }
        if (orderParams.has("cost")) {
            sb.append(orderParams.get("cost").getAsInt());
        } else {
            return null;
        }
        if (orderParams.has("babyseat")) {
            sb.append(orderParams.get("babyseat").getAsInt());
        } else {
            return null;
        }
        if (orderParams.has("wagon")) {
            sb.append(orderParams.get("wagon").getAsInt());
        } else {
            return null;
        }
        if (orderParams.has("minivan")) {
            sb.append(orderParams.get("minivan").getAsInt());
        } else {
            return null;
        }
        return HttpHelper.salt(sb.toString());
    }

    /**
     * Parser with custom deserializers for the order, status, cabbie, address and price replies;
     * other reply types fall back to Gson's default field mapping.
     */
    private final Gson gson;
    private final SimpleDateFormat orderDateFormatter;
    /**
     * Null whenever polling is off; startOrderCheckTimerIfNeeded relies on this to keep at most
     * one timer running.
     */
    private Timer orderCheckTimer;
    /**
     * Set by every stopOrderCheckTimer call, even when no timer exists, so gotOrderId can tell
     * whether handling a status just ended the order.
     */
    private boolean orderCheckStopped;

    /**
     * Current screen, used both to find the activity that launches the next screen and to choose
     * the slide direction.
     */
    private NavigationState navigationState = NavigationState.Unknown;
    /**
     * Zero until a reply supplies an id; every parameter builder treats a value of zero or less as
     * "no order" and returns null, which silently skips the request.
     */
    private long orderId;

    /**
     * When set, status replies are forwarded to it instead of opening the status screen again.
     */
    @Nullable
    private OrderStatusListener orderStatusListener;

    private OrderController() {
        gson = new GsonBuilder()
                .registerTypeAdapter(MakeOrderResponse.class, new MakeOrderResponse.Deserializer())
                .registerTypeAdapter(OrderStatusResponse.class, new OrderStatusResponse.Deserializer())
                .registerTypeAdapter(OrderStatusResponse.OrderInfo.class, new OrderStatusResponse.OrderInfoDeserializer())
                .registerTypeAdapter(OrderStatusResponse.Cabbie.class, new OrderStatusResponse.CabbieDeserializer())
                .registerTypeAdapter(AddressProvider.class, new AddressProvider.Deserializer())
                .registerTypeAdapter(IncreasePriceResponse.class, new IncreasePriceResponse.Deserializer())
                .create();
        // The order date sent with a price increase is always written in UTC, whatever the device
        // time zone.
        orderDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        orderDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setNavigationState(NavigationState navigationState) {
        this.navigationState = navigationState;
    }

    /**
     * Requires a stored user id and a non-empty token; any missing precondition or salt field
     * makes the call a silent no-op with no request and no dialog. The salt is added into the
     * caller's JsonObject, so the same object is changed in place.
     */
    public void makeOrder(JsonObject orderParams) {
        if (orderParams == null) return;
        Context context = MyApplication.getAppContext();
        SharedPreferences preferences = AppSettings.preferences(context);
        if (AppSettings.userId(preferences) == null) return;
        if (AppSettings.token(preferences).isEmpty()) return;
        String salt = makeOrderSalt(orderParams);
        if (salt == null) return;
        orderParams.addProperty("salt", salt);
        RequestBuilder builder = (new RequestBuilder(context))
                .addDefaultHeaders()
                .addPath("private", "fix_order")
                .setMethod(RequestMethod.POST)
                .setParams(orderParams)
                .setTag("fix_order")
                .setHandler(this);
        HttpHelper.sendRequest(builder);
    }

    /**
     * Allows one increase per PRICE_INCREASING_PERIOD, measured from the time last saved by
     * orderCreated or orderPriceIncreased. For example, with the last save at 100000 ms and now at
     * 125000 ms the gap is 25000, below 30000, so only the error dialog appears.
     */
    public void increasePrice(int newPrice, Date lastPriceIncreasingTime) {
        Context context = MyApplication.getAppContext();
        Calendar calendar = Calendar.getInstance();
        if (calendar.getTime().getTime() - AppSettings.lastPriceIncreasing(AppSettings.preferences(context)) >= PRICE_INCREASING_PERIOD) {
            JsonObject params = increasePriceParams(context, newPrice, lastPriceIncreasingTime);
            if (params != null) {
                RequestBuilder builder = (new RequestBuilder(context))
                        .addDefaultHeaders()
                        .addPath("private", "editOrderPrice")
                        .setMethod(RequestMethod.POST)
                        .setParams(params)
                        .setTag("editOrderPrice")
                        .setHandler(this);
                HttpHelper.sendRequest(builder);
            }
        } else {
            showErrorAlert(context, R.string.error_price_incresing_title, R.string.error_price_incresing_msg);
        }
    }

    /**
     * Asks the server for the user's current order by phone number; the reply goes through
     * gotOrderId, which restores orderId and may restart polling.
     */
    public void requestOrderId() {
        Context context = MyApplication.getAppContext();
        HashMap<String, String> params = requestOrderIdParams(context);
        if (params != null) {
            RequestBuilder builder = (new RequestBuilder(context))
                    .addPath("private", "current")
                    .setMethod(RequestMethod.GET)
                    .setParams(params)
                    .setTag("current")
                    .setHandler(this);
            HttpHelper.sendRequest(builder);
        }
    }

    /**
     * One status poll; the timer task runs this method, and it does nothing while no order id is
     * known.
     */
    public void checkOrderStatus() {
        Context context = MyApplication.getAppContext();
        String[] params = checkOrderParams(context);
        if (params != null) {
            RequestBuilder builder = (new RequestBuilder(context))
                    .addPath("private", "fix_order_status")
                    .setMethod(RequestMethod.GET)
                    .setParams(params)
                    .setTag("fix_order_status")
                    .setHandler(this);
            HttpHelper.sendRequest(builder);
        }
    }

    public void stopOrderStatusChecking() {
        stopOrderCheckTimer();
    }

    /**
     * The reason code is sent as is; a success reply leads to the main screen through
     * orderCanceled.
     */
    public void cancelOrder(int reason) {
        HashMap<String, String> paramss = cancelOrderParams(reason);
        if (paramss != null) {
            Context context = MyApplication.getAppContext();

            RequestBuilder builder = (new RequestBuilder(context))
                    .addPath("private", "order_remove")
                    .setMethod(RequestMethod.GET)
                    .setParams(paramss)
                    .setTag("order_remove")
                    .setHandler(this);
            HttpHelper.sendRequest(builder);
        }
    }

    private long orderId() {
        return orderId;
    }

    /**
     * Signature order is token, user id, order id, then new price; the formatted order date is
     * sent but not signed. Each field is checked before it is added, so any invalid value yields
     * null and no request.
     */
    @Nullable
    private JsonObject increasePriceParams(Context context, int newPrice, Date lastPriceIncreasingTime) {
        SharedPreferences preferences = AppSettings.preferences(context);
        JsonObject params = new JsonObject();
        StringBuilder salt = new StringBuilder();

        String token = AppSettings.token(preferences);
        if (token.isEmpty()) return null;
        params.addProperty("token", token);
        salt.append(token);

        String userId = AppSettings.userId(preferences);
        if (userId == null) return null;
        params.addProperty("id_user", userId);
        salt.append(userId);

        long orderId = orderId();
        if (orderId <= 0) return null;
        params.addProperty("order_id", orderId);
        salt.append(orderId);

        if (lastPriceIncreasingTime == null) return null;
        params.addProperty("orderdate", orderDateFormatter.format(lastPriceIncreasingTime));

        if (newPrice <= 0) return null;
        params.addProperty("price", newPrice);
        salt.append(newPrice);

        params.addProperty("salt", HttpHelper.salt(salt.toString()));

        return params;
    }

    /**
     * Only the phone number is signed; language and client type travel unsigned. An empty stored
     * phone number yields null.
     */
    @Nullable
    private HashMap<String, String> requestOrderIdParams(Context context) {
        SharedPreferences preferences = AppSettings.preferences(context);
        HashMap<String, String> params = new HashMap<>();

        String phoneNumber = AppSettings.phoneNumber(preferences);
        if (phoneNumber.isEmpty()) return null;
        params.put("phone", phoneNumber);

        params.put("lang", Utility.getCurrentLocale(context).toString());

        params.put("client_type", "fix");

        params.put("salt", HttpHelper.salt(phoneNumber));
        return params;
    }

    /**
     * Returned as a flat key, value, key, value array rather than a map.
     */
    @Nullable
    private String[] checkOrderParams(Context context) {
        long orderId = orderId();
        if (orderId <= 0) return null;
        return new String[]{
                "order_id", orderId + "",
                "lang", Utility.getCurrentLocale(context).toString()
        };
    }

    /**
     * The signature covers only the order id, not the reason.
     */
    @Nullable
    private HashMap<String, String> cancelOrderParams(int reason) {
        long orderId = orderId();
        if (orderId <= 0) return null;
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId + "");
        map.put("reason", reason + "");
        map.put("salt", HttpHelper.salt(orderId + "") + "");
        return map;
    }

    /**
     * Resolves both resource ids and delegates to the String overload; a missing resource becomes
     * null, which that overload simply leaves out of the dialog.
     */
    private static void showErrorAlert(Context context, @StringRes int titleRes, @StringRes int messageRes) {
        String title = null;
        String message = null;
        // A resource id of 0 means "no title" and must not drop the message
        try {
            title = context.getString(titleRes);
        } catch (Resources.NotFoundException ignored) {
        }
        try {
            message = context.getString(messageRes);
        } catch (Resources.NotFoundException ignored) {
        }
        showErrorAlert(context, title, message);
    }

    /**
     * Empty or null title and message are skipped individually. The OK button only dismisses. On
     * API 23 and later the dialog is silently dropped when the app lacks overlay permission, and
     * it is also dropped when the dialog has no window.
     */
    private static void showErrorAlert(Context context, @Nullable String title, @Nullable String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.ok,
                (dialog, id) -> {}
        );
        AlertDialog alert = builder.create();
        // Shown as a system alert, so it needs the overlay permission on API 23+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            Window window = alert.getWindow();
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert.show();
            }
        }
    }

    /**
     * Polling interval in milliseconds, 10 seconds.
     */
    public static final long ORDDER_CHECK_PERIOD = 10000L;
    /**
     * Minimum gap between price increases in milliseconds, 30 seconds.
     */
    public static final long PRICE_INCREASING_PERIOD = 30000L;

    private void startOrderCheckTimerIfNeeded() {
        if (orderCheckTimer == null) {
            orderCheckTimer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    checkOrderStatus();
                }
            };
            // A delay of 0 runs the first status check at once on the timer's background thread,
            // then every 10 seconds.
            orderCheckTimer.schedule(task, 0, ORDDER_CHECK_PERIOD);
        }
    }

    /**
     * Cancelling and nulling the timer lets a later startOrderCheckTimerIfNeeded create a fresh
     * one, since a cancelled Timer cannot be rescheduled.
     */
    private void stopOrderCheckTimer() {
        orderCheckStopped = true;
        if (orderCheckTimer != null) {
            orderCheckTimer.cancel();
            orderCheckTimer.purge();
            orderCheckTimer = null;
        }
    }

    /**
     * Leaving for the main screen always ends polling first.
     */
    private void showMain() {
        stopOrderCheckTimer();
        boolean fromAppContext = false;
        Context context = navigationState.getActivity();
        if (context == null) {
            context = MyApplication.getAppContext();
            fromAppContext = true;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from the application context rather than an activity requires a new
        // task.
        if (fromAppContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, transitionAnimation(context, navigationState, NavigationState.Main));
    }

    /**
     * Also stops polling, since the session is no longer valid when this screen is shown.
     */
    private void showLogin() {
        stopOrderCheckTimer();
        boolean fromAppContext = false;
        Context context = navigationState.getActivity();
        if (context == null) {
            context = MyApplication.getAppContext();
            fromAppContext = true;
        }
        Intent intent = new Intent(context, RegistrationActivity.class);
        if (fromAppContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("start_for", 1);

        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle();
        context.startActivity(intent, bundle);
    }

    /**
     * Without a listener this opens the status screen and ignores the response; with one, only a
     * non-null response is forwarded, so the null passed by orderCreated does nothing while a
     * listener is registered.
     */
    private void showOrderStatus(OrderStatusResponse orderStatusResponse) {
        if (orderStatusListener == null) {
            boolean fromAppContext = false;
            Context context = navigationState.getActivity();
            if (context == null) {
                context = MyApplication.getAppContext();
                fromAppContext = true;
            }
            Intent intent = new Intent(context, OrderStatusActivity.class);
            if (fromAppContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent, transitionAnimation(context, navigationState, NavigationState.Status));
        } else {
            if (orderStatusResponse != null) {
                orderStatusListener.orderStatusUpdated(orderStatusResponse);
            }
        }
    }

    /**
     * Ending the order stops polling; the order id and cost are handed to the completion screen
     * only when the reply carries order info.
     */
    private void showOrderCompleted(OrderStatusResponse orderStatusResponse) {
        stopOrderCheckTimer();
        boolean fromAppContext = false;
        Context context = navigationState.getActivity();
        if (context == null) {
            context = MyApplication.getAppContext();
            fromAppContext = true;
        }

        Intent intent = new Intent(context, OrderCompletionActivity.class);
        if (fromAppContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        OrderStatusResponse.OrderInfo orderInfo = orderStatusResponse.orderInfo;
        if (orderInfo != null) {
            intent.putExtra("extra_order_id", orderInfo.orderId);
            intent.putExtra("extra_cost", orderInfo.cost);
        }
        context.startActivity(intent, transitionAnimation(context, navigationState, NavigationState.Status));
    }

    /**
     * Compares the screens' numeric values: moving to a lower value slides the old screen out to
     * the right, moving to a higher one slides the new screen in from the right, and equal values
     * give an empty bundle with no custom animation.
     */
    private static Bundle transitionAnimation(Context context, NavigationState from, NavigationState to) {
        ActivityOptions options = null;
        if (from.value > to.value) {
            options = ActivityOptions.makeCustomAnimation(context, R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        } else if (from.value < to.value) {
            options = ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation);
        }
        return options == null ? new Bundle() : options.toBundle();
    }

    //region StringResponseHandler
    @Override
    public void onSuccessResponse(String responseString, int responseCode, String tag) {
        // Every reply is first read as an ErrorResponse just to get the errorCode; only code 1000
        // goes on to the per-tag handling in success. Any parse or handler exception is printed
        // and swallowed.
        try {
            ErrorResponse response = gson.fromJson(responseString, ErrorResponse.class);
            Log.d("" + tag, "" + response.errorMessage);
            switch (response.errorCode) {
                case 1000:
                    success(responseString, tag);
                    return;
                case 1003:
                    showErrorAlert(MyApplication.getAppContext(), 0, R.string.somethink_wrong);
                    break;
                case 1007:
                    serverErrorResponse(responseString);
                    break;
                case 1010:
                    blackListResponse();
                    break;
                case 1011:
                    debtResponse(responseString);
                    break;
                // Code 1073 only stops polling, with no dialog and no navigation.
                case 1073:
                    stopOrderCheckTimer();
                    break;
                case 2003:
                    tokenIsWrongResponse();
                    break;
                case 1406:
                    userNotFoundResponse(tag);
                    break;
                case 430:
                    unavailableAriaErrorResponse();
                    break;
                case 3000:
                    paycardUnavailableResponse();
                    break;
                case 3001:
                    paycardProblemsResponse();
                    break;
                case 3003:
                    paycardLeftResponse();
                    break;
                default:
                    showErrorAlert(MyApplication.getAppContext(), 0, R.string.somethink_wrong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only failed create and cancel requests show a dialog, worded by whether a network is
     * available. A 404 on a price change ends polling and returns to the main screen, and failures
     * of any other tag, such as status polls, are ignored.
     */
    @Override
    public void onErrorResponse(String responseString, String error, int responseCode, String tag) {
        boolean errorResult = false;
        if ("order_remove".equals(tag)) {
            errorResult = true;
        } else if ("editOrderPrice".equals(tag)) {
            if (responseCode == 404) {
                stopOrderCheckTimer();
                showMain();
            }
        } else if ("fix_order".equals(tag)) {
            errorResult = true;
        }
        if (errorResult) {
            Context context = MyApplication.getAppContext();
            showErrorAlert(context, 0, Reachability.isNetworkingAvailable(context) ? R.string.somethink_wrong : R.string.no_internet_connection);
        }
    }

    /**
     * Routes a successful reply to its handler by the tag set on the request; an unknown tag is
     * ignored.
     */
    private void success(String responseString, String tag) {
        if ("fix_order".equals(tag)) {
            orderCreated(responseString);
        } else if ("editOrderPrice".equals(tag)) {
            orderPriceIncreased(responseString);
        } else if ("order_remove".equals(tag)) {
            orderCanceled(responseString);
        } else if ("fix_order_status".equals(tag)) {
            orderStatusUpdated(responseString);
        } else if ("current".equals(tag)) {
            gotOrderId(responseString);
        }
    }

    /**
     * Saves the creation time as the last price increase, so the first increase is allowed only 30
     * seconds after ordering, then shows the status screen and starts polling.
     */
    private void orderCreated(String responseString) {
        MakeOrderResponse response = gson.fromJson(responseString, MakeOrderResponse.class);
        orderId = response.orderId;
        AppSettings
                .savePriceIncreasingTime(AppSettings.editor(MyApplication.getAppContext()), Calendar.getInstance().getTimeInMillis())
                .commit();
        showOrderStatus(null);
        startOrderCheckTimerIfNeeded();
    }

    private void orderPriceIncreased(String responseString) {
        Context context = MyApplication.getAppContext();
        IncreasePriceResponse response = gson.fromJson(responseString, IncreasePriceResponse.class);
        if (response.errorCode == 1000) {
            AppSettings
                    .savePriceIncreasingTime(AppSettings.editor(context), Calendar.getInstance().getTimeInMillis())
                    .commit();
            Log.d("orderPriceIncreased", "orderID: " + response.orderId);
            // The server may return an order id, which replaces the stored one before an immediate
            // status check.
            orderId = response.orderId;
            checkOrderStatus();
        } else {
            Log.d("orderPriceIncreased", "errorCode: " + response.errorCode + "errorMessage: " + response.errorMessage);
            showErrorAlert(context, 0, R.string.somethink_wrong);
        }
    }

    private void orderCanceled(String responseString) {
        OrderCancelResponse response = gson.fromJson(responseString, OrderCancelResponse.class);
        if (response.errorCode == 1000) {
            showMain();
        } else {
            Log.d("orderCanceled", "errorCode: " + response.errorCode + "errorMessage: " + response.errorMessage);
            showErrorAlert(MyApplication.getAppContext(), 0, R.string.somethink_wrong);
        }
    }

    /**
     * A status reply that carries order info overwrites orderId. If the order equals the last
     * order id in settings, the user is sent to the main screen and nothing else happens.
     */
    private void orderStatusUpdated(String responseString) {
        OrderStatusResponse response = gson.fromJson(responseString, OrderStatusResponse.class);
        if (response.orderInfo != null) {
            orderId = response.orderInfo.orderId;
        }

        if (orderId == AppSettings.lastOrderId(AppSettings.preferences(MyApplication.getAppContext()))) {
            showMain();
            return;
        }
        // Active statuses return early because showOrderStatus already opened the screen or fed
        // the listener. Completed and CanceledByUser stop polling through their navigation,
        // CanceledByDriver asks for the current order again, and every non-active status,
        // including ones not listed, reaches the listener below.
        switch (response.status) {
            case Expired:
            case TaxiFound:
            case Search:
                showOrderStatus(response);
                return;
            case Completed:
                showOrderCompleted(response);
                break;
            case CanceledByUser:
                showMain();
                break;
            case CanceledByDriver:
                requestOrderId();
                break;
        }
        if (orderStatusListener != null) {
            orderStatusListener.orderStatusUpdated(response);
        }
    }

    /**
     * Clearing the flag first means that if orderStatusUpdated ends the order through showMain or
     * showOrderCompleted, the flag is set again and the timer stays off.
     */
    private void gotOrderId(String responseString) {
        orderCheckStopped = false;
        orderStatusUpdated(responseString);
        // Makes sure polling runs once an order id has been found, unless the order has ended.
        if (!orderCheckStopped) {
            startOrderCheckTimerIfNeeded();
        }
    }

    private void unavailableAriaErrorResponse() {
        showErrorAlert(MyApplication.getAppContext(), 0, R.string.error_unavailable_aria);
    }

    /**
     * The server's own message text is shown with no title.
     */
    private void serverErrorResponse(String responseString) {
        ServerErrorResponse response = gson.fromJson(responseString, ServerErrorResponse.class);
        showErrorAlert(MyApplication.getAppContext(), null, response.errorMessage);
    }

    private void blackListResponse() {
        showErrorAlert(MyApplication.getAppContext(), 0, R.string.error_black_list);
    }

    private void paycardLeftResponse() {
        showErrorAlert(MyApplication.getAppContext(), R.string.error_paycard_left_title, R.string.error_paycard_left_msg);
    }

    private void paycardProblemsResponse() {
        showErrorAlert(MyApplication.getAppContext(), 0, R.string.error_paycard_temporatly_unavailable);
    }

    private void paycardUnavailableResponse() {
        showErrorAlert(MyApplication.getAppContext(), 0, R.string.error_paycard_unavailable);
    }

    /**
     * Clears the session and sends the user to registration, which also stops polling.
     */
    private void tokenIsWrongResponse() {
        AppSettings.logout(MyApplication.getAppContext());
        showLogin();
    }

    /**
     * Polling stops and the user is logged out in every case, but the screen changes only when the
     * status screen is showing.
     */
    private void userNotFoundResponse(String tag) {
        stopOrderCheckTimer();
        AppSettings.logout(MyApplication.getAppContext());
        if (navigationState == NavigationState.Status) {
            showMain();
        }
    }

    private void debtResponse(String responseString) {
        showErrorAlert(MyApplication.getAppContext(), 0, R.string.error_has_debt);
    }
    //endregion

    public void setOrderStatusListener(@Nullable OrderStatusListener orderStatusListener) {
        // Registering a listener triggers an immediate status check so it receives current data
        // without waiting for the next poll.
        this.orderStatusListener = orderStatusListener;
        if (orderStatusListener != null) {
            checkOrderStatus();
        }
    }

    /**
     * Receives each parsed status reply while a screen is registered through
     * setOrderStatusListener.
     */
    public interface OrderStatusListener {
        void orderStatusUpdated(OrderStatusResponse response);
    }
}
