/*
 * Helpers for network checks and for routing errors to the AirAD that owns an activity's ads,
 * keyed by the activity's toString.
 */
package com.mt.airad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Utils {
    // the AirAD that shows ads, by its activity's key
    private static final Map<String, AirAD> adOwners = new ConcurrentHashMap<String, AirAD>();

    static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Having no active network counts as not connected.
        return info != null && info.isConnected();
    }

    static AirAD getAdOwner(String key) {
        return adOwners.get(key);
    }

    static void setAdOwner(String key, AirAD ad) {
        adOwners.put(key, ad);
    }

    /**
     * Sends the code to the activity's ad owner, whose handler gives it to the listener.
     */
    static void reportError(Context context, int what, int code) {
        // The key is the context's toString, so a context whose string differs finds no owner, and
        // the code is dropped.
        AirAD owner = getAdOwner(context.toString());
        if (owner != null) {
            owner.handler.obtainMessage(what, code, 0).sendToTarget();
        }
    }
}
