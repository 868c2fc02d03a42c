/*
 * Shared switch for session reporting. getInstance also gives AdSessionRecorder the application
 * context if it has none. resume sets SdkState.enabled and starts reporting only on its first
 * call, pause only clears enabled, and stop releases the recorder so the next resume starts over.
 */
package com.mt.airad;

import android.content.Context;

/**
 * Starts, pauses and stops the ad session reporting of AdSessionRecorder.
 */
final class AdStatsManager {
    private static AdStatsManager instance = null;
    private boolean reporting = false;

    static synchronized AdStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatsManager();
        }
        if (!AdSessionRecorder.hasAppContext()) {
            AdSessionRecorder.setAppContext(context.getApplicationContext());
        }
        return instance;
    }

    static synchronized void release() {
        instance = null;
    }

    /**
     * Turns recording on and starts the reporting once, unless the SDK is closed.
     */
    synchronized void resume() {
        // Once the SDK is closed, resume leaves recording off.
        if (SdkState.sdkClosed) {
            return;
        }
        SdkState.enabled = true;
        if (!reporting) {
            reporting = true;
            AdSessionRecorder.getInstance().startReporting();
        }
    }

    void pause() {
        SdkState.enabled = false;
    }

    /**
     * Ends the reporting; a later resume starts it afresh.
     */
    synchronized void stop() {
        pause();
        reporting = false;
        AdSessionRecorder.release();
    }
}
