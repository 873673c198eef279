/*
 * Wraps a Google Play services API client and the fused location provider to deliver the device
 * position to one optional listener. The owner calls onActivityStart and onActivityStop to connect
 * and disconnect. Once the client connects, onConnected calls startLocationUpdates, which pushes
 * the last known fix and then requests high-accuracy updates every 5 seconds. Each fix passes
 * through onLocationChanged, which keeps the last accepted fix for currentLocation and reports
 * only the first fix and later moves of 10 metres or more. checkLocationPermission and
 * onRequestPermissionsResult handle the runtime permission step and also report a disabled GPS
 * provider to the listener.
 */
package me.bradazo.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;

/**
 * Explicit call of start and stop!
 */
public class LocationClient implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Request code for the permission dialog; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int PERMISSIONS_REQUEST_LOCATION = 7645;
    //Kremlin
    public static final LatLng KremlinLocation = new LatLng(55.751999, 37.617734);

    /**
     * Built once in the constructor with this object as both the connection callback and the
     * failure callback; connect and disconnect are driven from outside.
     */
    private final GoogleApiClient googleApiClient;
    private final Context context;

    @Nullable
    public Listener listener;

    /**
     * Last fix accepted by onLocationChanged and the reference point for the 10-metre filter; it
     * stays null until the first non-null fix.
     */
    @Nullable
    private Location myLocation;

    public LocationClient(Context context){
        this.context = context;
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void onActivityStart(){
        googleApiClient.connect();
    }

    public void onActivityStop(){
        googleApiClient.disconnect();
    }

    public void startLocationUpdates(){
        // Nothing happens until the client is connected. A SecurityException from the location
        // calls, thrown when permission is missing, is caught and printed rather than passed up.
        try {
            //do it anyway
            if (!googleApiClient.isConnected())
                return;
            Location loc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // The last known fix is delivered before the update request, so the listener can get
            // a value at once. A null fix is dropped in onLocationChanged.
            onLocationChanged(loc);

            if (googleApiClient.isConnected()) {
                LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(5000);//every 5 sek
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this);
            }
        }
        catch (SecurityException e){
            e.printStackTrace();
        }
    }

    @Nullable
    public LatLng currentLocation(){
        // Builds a fresh LatLng from the accepted fix, or returns null before any fix has arrived.
        return myLocation == null ? null : new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
    }

    /**
     * Check Fine and Coarse location and shows dialog if needed
     * Listens Permission dialog results
     * @return true if permission is granted. False - you can ignore it.
     */
    public boolean checkLocationPermission(WeakReference<Activity> activityRef){
        Activity activity = activityRef.get();

        // A cleared reference means the activity is gone, so the result is false and no dialog is
        // shown.
        if (activity == null)
            return false;

        //check permissions FINE or COARSE
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // A grant of either fine or coarse location counts. With it the GPS check runs and may
            // call listener.onGpsDisabled.
            checkGpsProvider();
            return true;
        }
        else {
            // Asks for both permissions at once. The answer reaches this object only through
            // onRequestPermissionsResult, which then starts the updates.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_LOCATION);
        }

        // False here means the dialog was shown and the decision is still pending.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] results, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_LOCATION && results.length > 0) {
            // Entries follow the order requested above, fine location first. A grant of coarse
            // alone also starts updates here.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(results[0])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // user allow Location
                    startLocationUpdates();
                    checkGpsProvider();
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //google api client connected
        //start update location
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        //google api client connection suspended
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        if (location == null)
            return;

        // A first fix is always accepted. After that, a fix 7 m from the stored one is dropped and
        // a fix 12 m away replaces it. Distance is measured from the last accepted fix, not the
        // last received one, so slow drift adds up until it reaches 10 m.
        boolean shouldBeChanged = this.myLocation == null;

        if (!shouldBeChanged){
            float distance = myLocation.distanceTo(location);
            //at least 10 meters
            if (distance >= 10f){
                shouldBeChanged = true;
            }
        }

        if (shouldBeChanged){
            this.myLocation = location;
            if (listener != null){
                listener.onLocationChanged(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        //google api client connection fail
    }

    private void checkGpsProvider() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off, the listener gets onGpsDisabled; when
        // it is on, nothing is sent.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            // GPS is not enabled, notify listener
            if (listener != null){
                listener.onGpsDisabled();
            }
        }
    }

    /**
     * Package-private, so only code in this package can implement it. Both events go to the
     * nullable listener field and are dropped while it is null.
     */
    interface Listener {
        void onGpsDisabled();
        void onLocationChanged(LatLng latLng);
    }

}
