/*
 * Holds the state of an order being set up (route points, city, taxi class, pickup time, payment
 * method, car options and price) and reports each change to an OrderSettingsModelPresenter. Adding
 * or replacing points can set the city, which resets the taxi class choice. The pickup time is
 * kept in a UTC Calendar shifted by MSK_OFFSET hours, and minTime marks the earliest time the
 * pickers may reach. requestPrice either reuses a known economy price or sends a tagged cost
 * request whose reply, success or error, ends in priceResponse. makeOrder gathers everything into
 * a JsonObject for OrderController, and destroy is meant to be the last call, since it clears the
 * context and time state.
 */
package me.bradazo.Screens.Order.OrderSettings.model;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.BabySeat;
import me.bradazo.Models.CarOptions;
import me.bradazo.Models.City;
import me.bradazo.Models.Money;
import me.bradazo.Models.PaymentMethod;
import me.bradazo.Models.Place;
import me.bradazo.Models.TaxiClass;
import me.bradazo.Models.TimeOption;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderSettings.presenter.OrderSettingsModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.CostResponse;
import me.bradazo.tools.OrderController;
import me.bradazo.tools.Reachability;

public class OrderSettingsModel implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        StringResponseHandler {

    public final CarOptions carOptions = new CarOptions();
    /**
     * At most MAX_POINTS_COUNT entries, and an entry can be null because addPoint accepts null.
     */
    private final ArrayList<AddressProvider> points = new ArrayList<>(2);
    private final int MAX_POINTS_COUNT = 2;
    private City city;
    private int currentTaxiClassIndex = -1;
    /**
     * A value of -1 marks "no price yet": the setters and the requestPrice shortcut only use
     * values above zero.
     */
    private Money economPrice = Money.RUB(-1.0f);
    private Money price = Money.RUB(-1.0f);
    public PaymentMethod paymentMethod = PaymentMethod.UNKNOWN;
    private TimeOption timeOption;
    private Calendar orderCalendar;
    private Calendar minTime;

    private final int MSK_OFFSET = 3;
    private final SimpleDateFormat timeFormatter = new SimpleDateFormat("dd MMM, H:mm");
    private final SimpleDateFormat requestTimeFormatter = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");

    public boolean canRequestPrice;
    private final String PRICE_REQUEST_TAG = "price_request";
    /**
     * Reused for every cost request, so keys set earlier, such as city, keep their last value;
     * wagon and minivan are fixed at "0" in the constructor.
     */
    private final HashMap<String, String> priceRequestParams = new HashMap<>();
    private final RequestBuilder priceRequestBuilder;
    private final Gson priceGson = new GsonBuilder().registerTypeAdapter(CostResponse.class, new CostResponse.Deserializer()).create();

    private Context context;
    private OrderSettingsModelPresenter presenter;

    public OrderSettingsModel(Context context, OrderSettingsModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // The shifted calendar is formatted in UTC, so its field values are sent unchanged.
        requestTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        priceRequestBuilder = new RequestBuilder(context)
                .setMethod(RequestMethod.GET)
                .addPath("private", "cost")
                .setTag(PRICE_REQUEST_TAG)
                .setHandler(this);
        priceRequestParams.put("wagon", "0");
        priceRequestParams.put("minivan", "0");
    }

    public void destroy() {
        context  = null;

        city = null;
        timeOption = null;
        orderCalendar = null;
        minTime = null;
    }

    /**
     * Taxi Class
     */
    public TaxiClass[] getTaxiClasses() {
        return city == null ? new TaxiClass[0] : city.taxiClasses;
    }

    /**
     * An index out of range clears the choice to -1 without telling the presenter; only a valid
     * index sends currentTaxiClassChanged.
     */
    public void setCurrentTaxiClass(int taxiClassIndex) {
        if (taxiClassIndex < 0 || taxiClassIndex >= getTaxiClasses().length) {
            currentTaxiClassIndex = -1;
        } else {
            currentTaxiClassIndex = taxiClassIndex;
            presenter.currentTaxiClassChanged(currentTaxiClassIndex);
        }
    }

    @Nullable
    public TaxiClass getCurrentTaxiClass() {
        final TaxiClass[] taxiClasses = getTaxiClasses();
        return currentTaxiClassIndex >= 0 && currentTaxiClassIndex < taxiClasses.length ?
                taxiClasses[currentTaxiClassIndex] : null;
    }

    /**
     * City
     */
    public City getCity() {
        return city;
    }

    /**
     * The taxi class index is reset because the new city can have a different class list; a null
     * city yields an empty list, while the "city" request parameter keeps its previous value.
     */
    public void setCity(City city) {
        this.city = city;
        currentTaxiClassIndex = -1;
        if (city != null) priceRequestParams.put("city", "" + city.id);
        presenter.taxiClassesChanged(getTaxiClasses());
    }

    /**
     * Points
     */
    public void replacePoint(int index, AddressProvider pointProvider) {
        if (index < 0 || index >= points.size()) return;
        points.set(index, pointProvider);

        // The first point decides the city, and any point sets it while it is still unknown.
        if (city == null || index == 0) {
            setCity(CityManager.instance.getCityByLatLng(pointProvider.getLocation()));
        }

        presenter.pointChanged(index, pointProvider);
        checkPointsCount();
    }

    /**
     * Adding a point when the list is already full is ignored silently, so the presenter gets no
     * newPoint call.
     */
    public void addPoint(@Nullable AddressProvider pointProvider) {
        if (points.size() >= MAX_POINTS_COUNT) return;
        points.add(pointProvider);

        if (city == null && pointProvider != null) {
            setCity(CityManager.instance.getCityByLatLng(pointProvider.getLocation()));
        }

        presenter.newPoint(pointProvider);
        checkPointsCount();
    }

    public void removePoint(int index) {
        if (index < 0 || index >= points.size()) return;
        points.remove(index);
        presenter.pointRemoved(index);
        checkPointsCount();
    }

    public int pointsCount() {
        return points.size();
    }

    /**
     * Time
     */
    public void setTimeOption(TimeOption timeOption) {
        this.timeOption = timeOption;
        orderCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        roundTime(orderCalendar);
        orderCalendar.add(Calendar.HOUR, MSK_OFFSET);
        orderCalendar.add(Calendar.MINUTE, timeOption.minutesOffset);
        minTime = (Calendar)orderCalendar.clone();
    }

    public final Calendar getCalendar() {
        return orderCalendar;
    }

    /**
     * The zone is set again on each call so the shifted fields print as stored, for example "dd
     * MMM, 13:50".
     */
    public String getFormattedTime() {
        timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormatter.format(orderCalendar.getTime());
    }

    /**
     * Price
     */
    public boolean routeIsValid() {
        return points.size() >= 2 && points.get(0) != null && points.get(1) != null;
    }

    /**
     * The canRequestPrice flag and the need for two points both have to hold before the presenter
     * hears priceRequestStarted.
     */
    public void requestPrice() {
        if (!canRequestPrice) return;
        if (points.size() < 2) return;

        presenter.priceRequestStarted();

        getCurrentTaxiClass();

        // With a known economy price and no extra options, the price is taken locally and no
        // request is sent.
        if (economPrice.getValue() > 0.0f && carOptions.optionsCount() == 0) {
            price.assign(economPrice);
            presenter.priceResponse(price);
        } else {
            // Any cost request still pending is cancelled first, so only the latest request's
            // reply reaches priceResponse.
            HttpHelper.cancelRequestByTag(PRICE_REQUEST_TAG);
            priceRequestParams.put("booking_now", timeOption == TimeOption.NOW ? "1" : "0");
            // Without a time option the order date falls back to the current UTC time, with no
            // MSK_OFFSET shift or rounding.
            if (orderCalendar == null) orderCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            priceRequestParams.put("orderdate", requestTimeFormatter.format(orderCalendar.getTime()));
            priceRequestParams.put("kid", carOptions.babySeats.size() > 0 ? "1" : "0");
            priceRequestParams.put("userId", "" + AppSettings.userId(AppSettings.preferences(context)));
            priceRequestParams.put("point1", points.get(0).toParamForPriceRequest(context).toString());
            priceRequestParams.put("point2", points.get(1).toParamForPriceRequest(context).toString());
            // The salt is computed after kid and city are set, because secureWordFrom reads those
            // entries.
            priceRequestParams.put("salt", HttpHelper.salt(secureWordFrom(priceRequestParams)));
            HttpHelper.sendRequest(priceRequestBuilder.setParams(priceRequestParams));
        }
    }

    public void initCarOptions(@Nullable CarOptions options) {
        carOptions.init(options);
    }

    public Money getPrice() {
        return price;
    }

    public void setPrice(Money price) {
        if (price != null && price.getValue() > 0.0f) this.price.assign(price);
    }

    public void setEconomPrice(Money economPrice) {
        if (economPrice != null && economPrice.getValue() > 0.0f) this.economPrice.assign(economPrice);
    }

    /**
     * User
     */
    public boolean isAuthorized() {
        final SharedPreferences p = AppSettings.preferences(context);
        // Requires both a stored user id and a non-empty token.
        return AppSettings.userId(p) != null && AppSettings.token(p).length() > 0;
    }

    /**
     * Order tools
     */
    public void makeOrder() {
        if (points.size() < 2) return;
        final SharedPreferences p = AppSettings.preferences(context);
        final JsonObject orderParams = new JsonObject();

        orderParams.add("point1", points.get(0).toParamForOrderRequest(context));
        orderParams.add("point2", points.get(1).toParamForOrderRequest(context));
        orderParams.addProperty("token", AppSettings.token(p));
        orderParams.addProperty("id_user", AppSettings.userId(p));
        orderParams.addProperty("city", city.id);
        orderParams.addProperty("booking_now", timeOption == TimeOption.NOW);
        orderParams.addProperty("orderdate", requestTimeFormatter.format(orderCalendar.getTime()));
        orderParams.addProperty("cost", price.getIntValue());
        orderParams.addProperty("payment_method", paymentMethod.getApiCode());

        final TaxiClass taxiClass = getCurrentTaxiClass();
        // When no taxi class is selected, the id 2 is sent.
        orderParams.addProperty("taxiclass", taxiClass != null ? taxiClass.id : 2);

        orderParams.addProperty("wagon", 0);
        orderParams.addProperty("minivan", 0);

        final ArrayList<BabySeat> babySeats = carOptions.babySeats;
        // Only the first baby seat's id is sent, and 0 when the list is empty.
        orderParams.addProperty("babyseat", babySeats.size() > 0 ? babySeats.get(0).id : 0);

        orderParams.addProperty("check", carOptions.check);
        orderParams.addProperty("special_number", carOptions.specNumber);
        orderParams.addProperty("nosmoke", carOptions.noSmocking);

        orderParams.addProperty("comment", formattedComment(carOptions.comment,
                points.get(0), points.get(1)));
        orderParams.addProperty("version", "android 1.5.58");

        OrderController.instance.makeOrder(orderParams);
    }


    /**
     * Date picker callbacks
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        orderCalendar.set(Calendar.YEAR, year);
        orderCalendar.set(Calendar.MONTH, month);
        orderCalendar.set(Calendar.DAY_OF_MONTH, day);

        presenter.dateChanged(orderCalendar);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        orderCalendar.set(Calendar.HOUR_OF_DAY, hour);
        orderCalendar.set(Calendar.MINUTE, minute);
        if (orderCalendar.compareTo(minTime) < 0) orderCalendar = (Calendar)minTime.clone();
        roundTime(orderCalendar);

        presenter.timeChanged(orderCalendar);
    }


    /**
     * Any year after minTime's year, or a later month in the same year, is accepted as picked.
     * Otherwise the year, month and day are each raised to at least minTime's values,
     * independently of one another. For example, picking day 3 in minTime's month when minTime is
     * on day 20 moves the picker to day 20. The picker is only updated when a value changed, which
     * avoids a needless updateDate call.
     */
    public void onDateChanged(DatePickerDialog datePicker, int year, int month, int day) {
        int newYear = year;
        int newMonth = month;
        int newDay = day;
        if (year > minTime.get(Calendar.YEAR)
                || (year == minTime.get(Calendar.YEAR) && month > minTime.get(Calendar.MONTH))) {
            // allow all dates after minDate
        } else {
            newYear = Math.max(year, minTime.get(Calendar.YEAR));
            newMonth = Math.max(month, minTime.get(Calendar.MONTH));
            newDay = Math.max(day, minTime.get(Calendar.DAY_OF_MONTH));
        }

        if (newYear != year || newMonth != month || newDay != day) {
            datePicker.updateDate(newYear, newMonth, newDay);
        }
    }

    /**
     * Only a day equal to minTime's day is limited. The hour is raised to minTime's hour, and the
     * minute only at that hour.
     */
    public void onTimeChanged(TimePickerDialog timePicker, int hour, int minute) {
        int newHour = hour;
        int newMinute = minute;
        if (   orderCalendar.get(Calendar.YEAR) == minTime.get(Calendar.YEAR)
                && orderCalendar.get(Calendar.MONTH) == minTime.get(Calendar.MONTH)
                && orderCalendar.get(Calendar.DATE) == minTime.get(Calendar.DATE)) {
            // For example, with minTime at 13:50, picking 12:10 gives 13:50, while picking 14:05
            // is left as it is.
            newHour = Math.max(hour, minTime.get(Calendar.HOUR_OF_DAY));
            newMinute = newHour > minTime.get(Calendar.HOUR_OF_DAY) ?
                    minute : Math.max(minute, minTime.get(Calendar.MINUTE));

        } else {
            // allow all times after the day of minTime
        }

        if (newHour != hour || newMinute != minute) {
            timePicker.updateTime(newHour, newMinute);
        }
    }

    /**
     * StringResponseHandler callbacks
     */
    @Override
    public void onSuccessResponse(String response, int statusCode, String tag) {
        if (PRICE_REQUEST_TAG.equals(tag)) priceResponse(response);
    }

    @Override
    public void onErrorResponse(String requestUrl, String response, int statusCode, String tag) {
        // Error replies are parsed the same way, so a body carrying an error code still goes
        // through the errorCode check in priceResponse.
        if (PRICE_REQUEST_TAG.equals(tag)) priceResponse(response);
    }

    /**
     * Internal
     */
    private void priceResponse(String response) {
        CostResponse costResponse = null;
        try {
            costResponse = priceGson.fromJson(response, CostResponse.class);
        } catch (JsonParseException e) {
            Log.d("CostResponse", "" + e.getMessage());
        }

        Log.d("CostResponse", "" + (costResponse == null ? null : costResponse.errorMessage));

        // Any errorCode other than 1000 counts as a failure.
        if (costResponse == null || costResponse.errorCode != 1000) {
            if (Reachability.isNetworkingAvailable(context)) {
                presenter.unknownError();
            } else {
                presenter.noInternetConnection();
            }

        } else {
            // The field is replaced with a new Money here, while setPrice and the economy shortcut
            // copy values into the existing object.
            price = Money.RUB(costResponse.price);
            presenter.priceResponse(price);
        }
    }

    private void checkPointsCount() {
        presenter.limitOfPointsIsReached(points.size() >= MAX_POINTS_COUNT);
    }

    /**
     * Rounds up to the next multiple of five minutes, for example 17 goes to 20, 20 stays 20, and
     * 58 goes to the next hour's :00 because add carries over.
     */
    private static void roundTime(Calendar time) {
        final int remainder = time.get(Calendar.MINUTE) % 5;
        time.add(Calendar.MINUTE, remainder > 0 ? (5 - remainder) : 0);
    }

    /**
     * Joins the wagon, minivan, kid and city values in that fixed order, skipping any that are
     * missing. For example, "0", "0", "1" and city 5 give "0015".
     */
    private String secureWordFrom(HashMap<String, String> params) {
        final StringBuilder builder = new StringBuilder();

        if (params.containsKey("wagon")) builder.append(params.get("wagon"));
        if (params.containsKey("minivan")) builder.append(params.get("minivan"));
        if (params.containsKey("kid")) builder.append(params.get("kid"));
        if (params.containsKey("city")) builder.append(params.get("city"));

        return builder.toString();
    }

    /**
     * Only points that are Place instances contribute an address line. Two places give "start ->
     * end", and a single place is followed by its first-place or second-place string resource.
     */
    private String formattedComment(@Nullable String comment, AddressProvider startPoint, AddressProvider endPoint) {
        final boolean isStartAddress = startPoint instanceof Place;
        final boolean isEndAddress = endPoint instanceof Place;
        final StringBuilder builder = new StringBuilder();

        if (isStartAddress && isEndAddress) {
            builder.append(startPoint.getAddressLine(context));
            builder.append(" -> ");
            builder.append(endPoint.getAddressLine(context));

        } else if (isStartAddress) {
            builder.append(startPoint.getAddressLine(context));
            builder.append(context.getString(R.string.activity_order_settings_first_place));

        } else if (isEndAddress) {
            builder.append(endPoint.getAddressLine(context));
            builder.append(context.getString(R.string.activity_order_settings_second_place));

        }

        // The user's comment goes on a new line, and only when at least one address line was
        // written; if neither point is a Place, the result is an empty string even when a comment
        // was given.
        if (comment != null && comment.length() > 0 && builder.length() > 0) {
            builder.append("\n");
            builder.append(comment);
        }

        return builder.toString();
    }
}
