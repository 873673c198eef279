/*
 * Carries an estimated trip price as Money, along with distance, a hidden-price flag, route
 * endpoints, and product and calculation ids. Two Gson deserializers read different server
 * formats. Deserializer reads a result that is either a bare number or an object of named fields,
 * and keeps whatever it parsed before a failure. YandexDeserializer scans service_levels for the
 * lowest price text of the form amount-space-currency and marks it approximate. empty(), and the
 * cases where no price is parsed, use -1 as the amount.
 */
package me.bradazo.tools.Http.Responses;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.Locale;

import me.bradazo.Models.AddressRutaxi;
import me.bradazo.Models.Currency;
import me.bradazo.Models.Money;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimatedPriceResponse {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class YandexError {
        public int code;
        public String message;
    }

    @Nullable
    public String productId;
    public String csrfToken;

    @Nullable
    public AddressRutaxi from;
    @Nullable
    public AddressRutaxi to;

    public int distanceInMeters;

    public YandexPrice data;
    public YandexError error;

    @Nullable
    public String calculationId;
    public Money price;
    public boolean isPriceHidden;

    public EstimatedPriceResponse() {}

    public EstimatedPriceResponse(Money price, int distanceInMeters, boolean isPriceHidden,
                                  AddressRutaxi from, AddressRutaxi to, String productId,
                                  String calculationId) {
        this.price = price;
        this.distanceInMeters = distanceInMeters;
        this.isPriceHidden = isPriceHidden;
        this.from = from;
        this.to = to;
        this.productId = productId;
        this.calculationId = calculationId;
    }

    /**
     * Placeholder with amount -1 and an empty currency string, distance -1, price not hidden, and
     * all optional fields null.
     */
    public static EstimatedPriceResponse empty() {
       return new EstimatedPriceResponse(
                Money.ANOTHER(-1, ""),
                -1,
                false,
                null,
                null,
                null,
                null
        );
    }

     public static class Deserializer implements JsonDeserializer<EstimatedPriceResponse> {
        @Override
        public EstimatedPriceResponse deserialize(JsonElement json, Type typeOfT,
                                                  JsonDeserializationContext context)
                throws JsonParseException {
            // Values returned for anything not parsed: cost and distance -1, currency null (mapped
            // later through an empty string), and both flags false.
            String idCalculation = null;
            float cost = -1;
            String currency = null;
            boolean isApproximate = false;
            int driverDistance = -1;
            boolean isPriceHidden = false;
            AddressRutaxi from = null;
            AddressRutaxi to = null;
            String productId = null;

            // Fields parsed before a failure are kept; the rest stay at their defaults
            try {
                JsonObject jsonObject = json.getAsJsonObject();

                // A missing result makes get return null, so the next call throws and every
                // default is returned.
                final JsonElement result = jsonObject.get("result");
                // A primitive result carries only the cost, read with its fraction, and the
                // currency stays null.
                if (result.isJsonPrimitive()) {
                    cost = result.getAsFloat();
                } else if (result.isJsonObject()) {
                    final JsonObject resultObject = result.getAsJsonObject();
                    // In the object form, price, currency and driverDistance are read
                    // unconditionally. A missing one throws, which keeps the fields set earlier
                    // and leaves the later ones at their defaults; for example price 250 with no
                    // currency gives cost 250, currency null and distance -1.
                    cost = resultObject.get("price").getAsFloat();
                    currency = resultObject.get("currency").getAsString();

                    driverDistance = resultObject.get("driverDistance").getAsInt();

                    if (resultObject.has("priceHidden")) {
                        isPriceHidden = resultObject.get("priceHidden").getAsBoolean();
                    }
                    if (resultObject.has("approximately"))
                        isApproximate = resultObject.get("approximately").getAsBoolean();

                    // The city is read once from the result and copied onto both endpoints.
                    String city = null;
                    if (resultObject.has("city"))
                        city = resultObject.get("city").getAsString();

                    if (resultObject.has("from")) {
                        // city is assigned after deserialization, overwriting any city value the
                        // address adapter produced.
                        from = context.deserialize(resultObject.get("from"), AddressRutaxi.class);
                        from.city = city;
                    }

                    if (resultObject.has("to")) {
                        to = context.deserialize(resultObject.get("to"), AddressRutaxi.class);
                        to.city = city;
                    }

                    if (resultObject.has("productId")) {
                        productId = resultObject.get("productId").getAsString();
                    }

                    if (resultObject.has("id_calculation")) {
                        idCalculation = resultObject.get("id_calculation").getAsString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Money is built outside the try so that a partial parse still yields a price; a null
            // currency is parsed as an empty string.
            final Money price = new Money(cost, Currency.parseString(currency == null ? "" : currency), isApproximate);

            return new EstimatedPriceResponse(
                    price,
                    driverDistance,
                    isPriceHidden,
                    from,
                    to,
                    productId,
                    idCalculation
            );
        }
    }

    public static class YandexDeserializer implements JsonDeserializer<EstimatedPriceResponse> {
        @Override
        public EstimatedPriceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Stays false until at least one price text splits into an amount and a currency and
            // its amount parses.
            boolean success = false;

            // The first parsed amount below this start value replaces it; the strict < below means
            // a tie keeps the earlier level's currency.
            float minCost = Integer.MAX_VALUE;
            String minCurrency = null;

            try {
                // A missing service_levels array makes the loop throw, which goes to the outer
                // catch with no levels read and gives the -1 price.
                JsonArray jsonArray = json.getAsJsonObject().getAsJsonArray("service_levels");
                // Locale.US reads a dot as the decimal separator and commas as grouping, so
                // "1,250.5" parses as 1250.5.
                NumberFormat format = NumberFormat.getInstance(Locale.US);
                for (JsonElement e : jsonArray) {
                    // Per-level try: a level without details, without a price or with an
                    // unparsable amount is skipped, and the scan moves on to the next level.
                    try {
                        final String priceStr = e.getAsJsonObject()
                                .getAsJsonArray("details").get(0).getAsJsonObject()
                                .get("price").getAsString();
                        // Splits on a plain space first and falls back to a no-break space, so
                        // both separators give two parts; for example "180 CUR" gives amount 180
                        // and currency CUR.
                        String[] strings = priceStr.split(" ");
                        if (strings.length < 2) {
                            strings = priceStr.split("\u00A0");
                        }
                        if (strings.length >= 2) {
                            final float costF = format.parse(strings[0]).floatValue();
                            if (costF < minCost) {
                                minCost = costF;
                                minCurrency = strings[1];
                                success = true;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A found price is marked approximate; otherwise the amount is -1 and the currency is
            // parsed from an empty string.
            final Money price = success
                    ? new Money(minCost, Currency.parseYandexString(minCurrency), true)
                    : new Money(-1, Currency.parseYandexString(""));

            // Only the price is set; distance is -1 and the route and id fields are null.
            return new EstimatedPriceResponse(price, -1, false, null, null, null, null);
        }
    }
}
