/*
 * Keeps the latest GPS fix in location for RequestBuilder, but only while gpsMode is 1. start
 * registers a single listener that receives updates at most once a minute on the main looper, and
 * stop removes it.
 */
package com.mt.airad;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * While the GPS mode is on, keeps the device's last location for the requests.
 */
final class AdTracker {
    static volatile Location location = null;
    private static LocationManager manager = null;
    private static LocationListener listener = null;

    static synchronized void start(Context context) {
        // Once a listener is registered, further calls do nothing.
        if (AppConfig.gpsMode != 1 || listener != null) {
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                location = l;
            }
        };
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000L, 0, listener,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.error("gps", e);
            // Without location permission the listener is dropped, so a later start can try again.
            listener = null;
        }
    }

    static synchronized void stop() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }
}
