/*
 * Writes under the tag AirAD. Only debug depends on debugMode being 1; warnings and errors are
 * always logged.
 */
package com.mt.airad;

import android.util.Log;

final class Logger {
    private static final String TAG = "AirAD";

    /**
     * Logs only while the debug mode is on.
     */
    static void debug(String msg) {
        if (AppConfig.debugMode == 1) {
            Log.d(TAG, msg);
        }
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }

    static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
