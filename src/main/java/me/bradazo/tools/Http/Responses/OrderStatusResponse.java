/*
 * Models an order-status reply made of error fields, a numeric Status, and optional OrderInfo and
 * Cabbie parts, each with its own Gson deserializer. The top-level Deserializer reads the error
 * fields and the status, then passes orderInfo and cabbie to the context, which runs whatever
 * adapters the Gson instance has registered for those types, such as OrderInfoDeserializer and
 * CabbieDeserializer. All three deserializers swallow exceptions and return what they built so
 * far. A malformed field therefore ends reading, and later fields keep their starting values
 * instead of failing the whole parse. ActualStatus maps the finer driver-progress strings to
 * string resources.
 */
package me.bradazo.tools.Http.Responses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.BabySeat;
import me.bradazo.Models.CarOptions;
import me.bradazo.R;

public class OrderStatusResponse {

    public static class Cabbie {
        /**
         * This marks a missing vehicle position. LatLng clamps the latitude to -90, so it holds
         * (-90, -180), and every Cabbie built without coordinates shares this one instance.
         */
        private final static LatLng LOCATION_UNKNOWN = new LatLng(-180, -180);
        private final static String EMPTY_FIELD = "";
        public @NonNull
        String phoneDispatcher = EMPTY_FIELD;
        public @NonNull
        String phoneDriver = EMPTY_FIELD;
        public @NonNull
        String brand = EMPTY_FIELD;
        public @NonNull
        String carNumber = EMPTY_FIELD;
        public @NonNull
        String color = EMPTY_FIELD;
        public @NonNull
        LatLng location = LOCATION_UNKNOWN;
    }

    public static class OrderInfo {
        public long orderId;
        /**
         * The field is final, so the deserializer fills this CarOptions in place instead of
         * replacing it.
         */
        public final CarOptions carOptions = new CarOptions();
        public int cost;
        public Date orderDate;
        public boolean bookingNow;
        public ActualStatus actualStatus;
        public int waitingMinutes;
        public int paymentMethods;
        public int approximateTime;
        public int probability;
        public int recommendedPrice;
        public int taxiClassId;
        /**
         * The array has two slots: index 0 comes from point1 and index 1 from point2, and each
         * stays null when its key is absent.
         */
        public final AddressProvider[] points = new AddressProvider[2];
    }

    public int errorCode;
    public String errorMessage;
    public Status status;

    @Nullable
    public OrderInfo orderInfo;

    @Nullable
    public Cabbie cabbie;

    public OrderStatusResponse(int errorCode, String errorMessage, Status status) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.status = status;
        this.orderInfo = null;
        this.cabbie = null;
    }

    public OrderStatusResponse(int errorCode, String errorMessage, Status status, @Nullable OrderInfo orderInfo, @Nullable Cabbie cabbie) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.status = status;
        this.orderInfo = orderInfo;
        this.cabbie = cabbie;
    }

    /**
     * Tracks progress from the actual_status string. The description is a string resource id, and
     * it is 0 for states that have no text.
     */
    public enum ActualStatus {
        New("new", 0),
        Search("driver_search", R.string.actual_status_search),
        DriverFound("driver_found", R.string.actual_status_found),
        DriverGoes("driver_goes", R.string.actual_status_goes),
        DriverWaits("driver_waits", R.string.actual_status_waits),
        WithClient("driver_with_client", R.string.actual_status_with_client),
        Completed("completed",0),
        ClientReject("client_reject", 0),
        DriverReject("driver_reject", 0),
        Expired("expired", 0),
        Auction("auction", 0),
        Undefined("", 0);

        public final String value;
        public final  @StringRes int description;

        private ActualStatus( String value, @StringRes int description ) {
            this.value = value;
            this.description = description;
        }

        /**
         * Compares each known value in turn. Null, empty or unknown text returns Undefined; for
         * example, "driver_goes" gives DriverGoes and "arrived" gives Undefined.
         */
        public static ActualStatus parseString(String str) {
            if(New.value.equals(str)) return New;
            if(Search.value.equals(str)) return Search;
            if(DriverFound.value.equals(str)) return DriverFound;
            if(DriverGoes.value.equals(str)) return DriverGoes;
            if(DriverWaits.value.equals(str)) return DriverWaits;
            if(WithClient.value.equals(str)) return WithClient;
            if(Completed.value.equals(str)) return Completed;
            if(ClientReject.value.equals(str)) return ClientReject;
            if(DriverReject.value.equals(str)) return DriverReject;
            if(Expired.value.equals(str)) return Expired;
            if(Auction.value.equals(str)) return Auction;
            else return Undefined;
        }
    }

    /**
     * Holds the numeric order state from the top-level result. The weight ranks the states: Search
     * 1, TaxiFound 2, both cancellations and Expired 3, Completed 4, and Undefined -100, below all
     * of them.
     */
    public enum Status {
        Undefined (0, -100),
        TaxiFound   (2, 2),
        Search      (3, 1),
        CanceledByUser      (4, 3),
        Completed   (5, 4),
        CanceledByDriver    (6, 3),
        Expired     (7, 3);

        public final int value;
        public final int weight;

        private Status(int value, int weight) {
            this.value = value;
            this.weight = weight;
        }

        /**
         * Only codes 2 to 7 are known, so 0, 1, negatives and anything above 7 give Undefined.
         */
        public static Status parseInt(int value) {
            switch (value) {
                case 2:
                    return TaxiFound;
                case 3:
                    return Search;
                case 4:
                    return CanceledByUser;
                case 5:
                    return Completed;
                case 6:
                    return CanceledByDriver;
                case 7:
                    return Expired;
                default:
                    return Undefined;
            }

        }

    }

    public static class OrderInfoDeserializer implements JsonDeserializer<OrderInfo> {

        /**
         * One formatter is built per deserializer and reused by each deserialize call.
         */
        final SimpleDateFormat dateFormatter;

        public OrderInfoDeserializer() {
            // The formatter uses the default locale and time zone, so the same orderdate text can
            // give different Date values on devices set to different zones.
            dateFormatter = new SimpleDateFormat("yyy-MM-dd H:mm:ss");
        }

        @Override
        public OrderInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            OrderInfo result = new OrderInfo();

            try {

                JsonObject root = json.getAsJsonObject();
                // Absent keys get explicit fallbacks (-1, 0, false, null, Undefined), but after an
                // exception every later field keeps its Java default instead. For example, a
                // non-numeric cost stops reading, so cost stays 0 and actualStatus stays null. has
                // is also true for a JSON null value, and reading that value throws.
                result.orderId = root.has("id") ? root.get("id").getAsLong() : -1;
                result.cost = root.has("cost") ? root.get("cost").getAsInt() : -1;
                if (root.has("orderdate")) {
                    // Text that does not match the pattern throws ParseException, which also ends
                    // reading of the remaining fields.
                    result.orderDate = dateFormatter.parse(root.get("orderdate").getAsString());
                }
                // add is called on babySeats even when babyseat is absent, and null is passed in
                // that case.
                result.carOptions.babySeats.add(root.has("babyseat") ? BabySeat.byId(root.get("babyseat").getAsInt()) : null);
                result.carOptions.noSmocking = root.has("nosmoke") && root.get("nosmoke").getAsBoolean();
                result.carOptions.specNumber = root.has("special_number") && root.get("special_number").getAsBoolean();
                result.carOptions.check = root.has("need_check") && root.get("need_check").getAsBoolean();
                result.carOptions.comment = root.has("comment") ? root.get("comment").getAsString() : null;
                result.bookingNow = root.has("booking_now") && root.get("booking_now").getAsBoolean();
                result.actualStatus = root.has("actual_status") ? ActualStatus.parseString(root.get("actual_status").getAsString()) : ActualStatus.Undefined;
                result.waitingMinutes = root.has("waiting_time") ? root.get("waiting_time").getAsInt() : 0;
                result.paymentMethods = root.has("payment_method") ? root.get("payment_method").getAsInt() : 0;
                result.approximateTime = root.has("approximate_time") ? root.get("approximate_time").getAsInt() : -1;
                result.probability = root.has("probability") ? root.get("probability").getAsInt() : 0;
                result.recommendedPrice = root.has("recommendedPrice") ? root.get("recommendedPrice").getAsInt() : 0;
                result.taxiClassId = root.has("taxiclass") ? root.get("taxiclass").getAsInt() : -1;

                // The points go through the context, so the adapter the Gson instance holds for
                // AddressProvider decides how they are read.
                if (root.has("point1")) {
                    result.points[0] = context.deserialize(root.get("point1"), AddressProvider.class);
                }

                if (root.has("point2")) {
                    result.points[1] = context.deserialize(root.get("point2"), AddressProvider.class);
                }

            } catch (Exception e) {

            }

            return result;
        }

    }

    public static class CabbieDeserializer implements JsonDeserializer<Cabbie> {

        @Override
        public Cabbie deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Starts from empty strings and the unknown location. Fields read before an exception
            // are kept, and later ones keep these defaults.
            Cabbie result = new Cabbie();

            try {

                JsonObject root = json.getAsJsonObject();
                if(root.has("company_phone"))           {result.phoneDispatcher = root.get("company_phone").getAsString();}
                if(root.has("phone"))                   {result.phoneDriver = root.get("phone").getAsString();}
                if(root.has("brand"))                   {result.brand = root.get("brand").getAsString();}
                if(root.has("car_number"))              {result.carNumber = root.get("car_number").getAsString();}
                if(root.has("color"))                   {result.color = root.get("color").getAsString();}

                JsonElement jsonLat = root.get("vehicle_lat");
                JsonElement jsonLng = root.get("vehicle_lon");
                // The position is set only when both vehicle_lat and vehicle_lon exist. Numeric
                // strings also parse as doubles, while a JSON null in either key throws and keeps
                // the unknown location.
                if(jsonLat != null && jsonLng != null) {result.location = new LatLng(jsonLat.getAsDouble(), jsonLng.getAsDouble());}

            }
            catch (Exception e) {

            }

            return result;
        }

    }

    public static class Deserializer implements JsonDeserializer<OrderStatusResponse> {

        @Override
        public OrderStatusResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // These starting values survive whenever a key is missing or reading stops early.
            // Unlike in the other responses here, errorMessage may stay null in the result.
            Status status = Status.Undefined;
            Cabbie cabbie = null;
            int errorCode = -1;
            String errorMessage = null;
            OrderInfo orderInfo = null;

            try {

                JsonObject root = json.getAsJsonObject();

                if(root.has("errorCode")) { errorCode = root.get("errorCode").getAsInt(); }
                if(root.has("errorMessage") && !root.get("errorMessage").isJsonNull()) { errorMessage = root.get("errorMessage").getAsString(); }

                JsonElement jsonResult = root.get("result");
                // The status is read only from a primitive result. An object or array result
                // leaves Undefined, and a non-numeric string throws and skips both orderInfo and
                // cabbie.
                if(jsonResult != null && jsonResult.isJsonPrimitive()) { status = Status.parseInt(jsonResult.getAsInt()); }

                // Delegates to the context, so a registered OrderInfo adapter runs.
                // OrderInfoDeserializer swallows its own exceptions and returns a partly filled
                // object instead of failing.
                orderInfo = root.has("orderInfo") ? context.deserialize(root.get("orderInfo"), OrderInfo.class) : null;

                if(root.has("cabbie")) { cabbie = context.deserialize(root.get("cabbie"), Cabbie.class); }

            }
            catch (Exception e) {

            }

            // Always builds a response, even when nothing was read, in which case it carries -1, a
            // null message, Undefined and no parts.
            return new OrderStatusResponse(errorCode, errorMessage, status, orderInfo, cabbie);
        }

    }

}
