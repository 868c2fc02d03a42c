/*
 * Volatile flags read across threads: ad shown, SDK closed and its code, recording on.
 */
package com.mt.airad;

final class SdkState {
    static volatile boolean hasCurrentAd = false;
    static volatile boolean sdkClosed = false;
    static volatile int closeCode = 0;
    static volatile boolean enabled = false;
}
