/*
 * Wraps the activity's private preferences. init must run with the activity before getInstance is
 * used. Every value is saved in its String.valueOf form, and get returns null for a missing key.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The activity's SharedPreferences, every value kept as a string.
 */
final class PrefStore {
    private static PrefStore instance = null;
    final Context context;
    private final SharedPreferences prefs;

    private PrefStore(Activity activity) {
        context = activity.getApplicationContext();
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
    }

    static void init(Activity activity) {
        instance = new PrefStore(activity);
    }

    static PrefStore getInstance() {
        return instance;
    }

    static void release() {
        instance = null;
    }

    void put(String key, Object value) {
        // apply writes in the background, so the call returns before the data reaches disk.
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    String get(String key) {
        return prefs.getString(key, null);
    }
}
