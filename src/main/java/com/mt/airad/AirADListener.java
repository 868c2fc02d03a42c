package com.mt.airad;

/**
 * Implemented by the app to hear of AirAD's errors.
 */
public interface AirADListener {
    /**
     * Called on the UI thread with one of AirAD's ERROR_CODE_* values.
     */
    void onAirADFailed(int errorCode);
}
