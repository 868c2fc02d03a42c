/*
 * Runs on AdManager's worker thread. A success shows the next cached ad; an error is reported to
 * the listener and then either closes the SDK or hides the banner.
 */
package com.mt.airad;

/**
 * Takes the outcome of an ad request to the AirAD that asked for it.
 */
final class AdCallback {
    private final AirAD ad;

    AdCallback(AirAD ad) {
        this.ad = ad;
    }

    /**
     * @param code 0 when ads came, else the error code
     */
    void onResult(int code) {
        if (code == 0) {
            SdkState.hasCurrentAd = true;
            ad.showAd(AdCache.getInstance().next().data);
            return;
        }
        Utils.reportError(ad.getContext(), 1, code);
        // Codes from the wrong-app-id code through the wrong-IP code close the SDK; any other
        // error only hides the banner.
        if (code >= AirAD.ERROR_CODE_WRONG_APP_ID && code <= AirAD.ERROR_CODE_WRONG_IP_ADDRESS) {
            AirAD.closeSdk(ad, code);
        } else {
            ad.showAd(null);
        }
    }
}
