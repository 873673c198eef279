/*
 * Parses the polygon text held in selection into map points and lazily derives one coordinate as
 * the plain average of those points. The getters treat values below zero as unset: they call
 * generateCoordinates, which parses selection through getPolygonPoints and stores both averages
 * together.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ToGisGeometry {
    private String selection;
    private double latitude = -1;
    private double longitude = -1;

    /**
     * With no parsed points the division by size 0 yields NaN; NaN is not below zero, so the
     * getters return it without retrying.
     */
    private void generateCoordinates() {
        ArrayList<LatLng> arrCommon = getPolygonPoints(selection);
        double summLongitude = 0.0;
        double summLatitude = 0.0;

        for (int i = 0; i < arrCommon.size(); i++) {
            summLongitude += arrCommon.get(i).longitude;
            summLatitude += arrCommon.get(i).latitude;
        }
        Timber.tag("ToGisGeometry").e("summLongitude - %s", summLongitude);
        Timber.tag("ToGisGeometry").e("summLatitude - %s", summLatitude);
        Timber.tag("ToGisGeometry").e("arrCommon.length - %s", arrCommon.size());

        longitude = summLongitude / arrCommon.size();
        latitude = summLatitude / arrCommon.size();
    }

    public double getLatitude() {
        if(latitude < 0) {
            generateCoordinates();
        }
        return latitude;
    }

    public double getLongitude() {
        if(longitude < 0) {
            generateCoordinates();
        }
        return longitude;
    }

    public ArrayList<LatLng> getPolygonPoints(final String polygonAsString) {
        final ArrayList<LatLng> points = new ArrayList<>();
        try {
            // A match is two unsigned decimals split by one whitespace character, read as
            // longitude then latitude: "30.5 50.4" becomes LatLng(50.4, 30.5). A null input throws
            // inside the try and returns an empty list.
            Pattern MY_PATTERN = Pattern.compile("(\\d*\\.\\d+)\\s(\\d*\\.\\d+)");
            Matcher m = MY_PATTERN.matcher(polygonAsString);
            while (m.find()) {
                points.add(new LatLng(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(1))));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return points;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
