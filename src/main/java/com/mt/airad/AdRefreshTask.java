/*
 * Timer task that calls requestAd on its AirAD from the timer's thread.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
    private final AirAD ad;

    AdRefreshTask(AirAD ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.requestAd();
    }
}
