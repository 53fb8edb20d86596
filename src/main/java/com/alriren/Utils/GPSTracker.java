/*
 * Reads the device's last known location from the GPS and network providers and offers a dialog
 * that opens the location settings. canGetLocation() must run first: it is the only method that
 * fills the cached location, and the latitude and longitude getters only read that cache. The
 * context is kept from construction and used only on later calls.
 */
package com.alriren.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.app.AlertDialog;

/**
 * The device's last known location. Screens make one before they have a context (in a field
 * initializer), so the location service is looked up only when asked.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * Null until canGetLocation() finds a fix; the getters return 0.0 while it is null.
     */
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
    }

    /**
     * True when the GPS or network provider is on; the location is then read from the newest of
     * their last fixes.
     */
    public boolean canGetLocation() {
        // Looked up on each call, not in the constructor, because the context may not be ready
        // when the object is made.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        try {
            if (isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (isNetworkEnabled) {
                Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // The network fix wins if there is no GPS fix, or if it is newer. Example: GPS fix
                // time 1000 and network fix time 2000 gives the network fix.
                if (location == null || (network != null && network.getTime() > location.getTime())) {
                    location = network;
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is not granted; the cache is cleared so the getters
            // fall back to 0.0.
            location = null;
        }
        // True when a provider is on, even if neither had a fix. Callers can then get true with
        // coordinates of 0.0.
        return isGPSEnabled || isNetworkEnabled;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to turn location on, with a button to the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
