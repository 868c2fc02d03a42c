/*
 * Timer task that runs AirAD.loadAd for its banner on the timer's thread.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdLoadTask extends TimerTask {
    private final AirAD ad;

    AdLoadTask(AirAD ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        AirAD.loadAd(ad);
    }
}
