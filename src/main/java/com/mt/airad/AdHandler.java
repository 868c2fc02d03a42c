/*
 * Moves results from worker threads onto the main looper, because the listener and the banner view
 * must be handled there.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread: message 1 hands an error code to the listener, AdView.MSG_SHOW shows an
 * ad in the banner.
 */
final class AdHandler extends Handler {
    private final AirAD ad;

    AdHandler(AirAD ad) {
        super(Looper.getMainLooper());
        this.ad = ad;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (ad.listener != null) {
                ad.listener.onAirADFailed(msg.arg1);
            }
        } else if (msg.what == AdView.MSG_SHOW) {
            // A null obj hides the banner, as display does.
            ad.adView.display((AdData) msg.obj);
        }
    }
}
