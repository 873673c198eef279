/*
 * Turns a text-search JSON reply into a list of place entries, each holding an id, a name and a
 * formatted address. The nested Deserializer walks the root "results" array and builds one entry
 * per object element. It returns an empty list instead of null when the root is not an object or
 * the array is missing. Failures are handled per element, so a malformed result is logged and
 * skipped while the other entries keep their order.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.YandexGeoObject;

public class GoogleTextSearchResponse {

    public final String placeID, placeName, formattedAddress;
    /**
     * The Deserializer never sets this field, so it stays null until something assigns it after
     * parsing.
     */
    public YandexGeoObject yandexObj;
    
    public GoogleTextSearchResponse(String placeID, String placeName, String formattedAddress) {
        this.placeID = placeID;
        this.placeName = placeName;
        this.formattedAddress = formattedAddress;
    }

    public static class Deserializer implements JsonDeserializer<List<GoogleTextSearchResponse>> {
        @Override
        public List<GoogleTextSearchResponse> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<GoogleTextSearchResponse> result = null;

            try {
                if(json != null && json.isJsonObject()) {
                    JsonObject jsonRoot = json.getAsJsonObject();
                    JsonElement jsonResults = jsonRoot.get("results");
                    if(jsonResults != null && jsonResults.isJsonArray()) {
                        JsonArray jsonArray = jsonResults.getAsJsonArray();
                        // The list is sized to the whole array, but skipped elements can leave it
                        // shorter.
                        result = new ArrayList<>(jsonArray.size());

                        for (JsonElement allResults : jsonArray) {
                            try {
                                if(allResults.isJsonObject()) {
                                    JsonObject searchResult = allResults.getAsJsonObject();

                                    // All three keys must exist and be primitives. For example,
                                    // with three results where the second lacks formatted_address,
                                    // get returns null, the NullPointerException is caught below,
                                    // and the list ends with two entries.
                                    result.add(new GoogleTextSearchResponse(
                                            searchResult.get("place_id").getAsString(),
                                            searchResult.get("name").getAsString(),
                                            searchResult.get("formatted_address").getAsString()
                                    ));
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Reached with null when the root is not an object or has no results array, so callers
            // always get a list.
            if(result == null) {
                result = new ArrayList<>(0);
            }

            return result;
        }
    }

}
