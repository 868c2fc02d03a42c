/*
 * Holds the session id that RequestBuilder puts in every record as "sid".
 */
package com.mt.airad;

final class AdState {
    static volatile String sessionId = null;
}
