package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;
import org.parceler.Parcel;

/**
 * The Google Places keys of the props, one list per platform.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class GooglePlaceSearch {
    private ArrayList<String> android;

    public ArrayList<String> getAndroid() {
        return android;
    }

    public void setAndroid(ArrayList<String> android) {
        this.android = android;
    }

}
