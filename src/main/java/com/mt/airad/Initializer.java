/*
 * Sends "online" once. A zero code sets online, so later calls return 0 straight away. A failure
 * leaves online false, so the next call retries, and release forces a new online request.
 */
package com.mt.airad;

import android.content.Context;

/**
 * The "online" request, sent once per SDK run before the first ad request.
 */
final class Initializer {
    private static boolean online = false;

    /**
     * @return 0 once the SDK is online, else the reply's error code
     */
    static synchronized int run(Context context) {
        if (online) {
            return 0;
        }
        int code = AdManager.code(AdRequester.getInstance().sendRequest(
                new RequestParams("online", RequestBuilder.build(context, "online"))));
        online = (code == 0);
        return code;
    }

    static synchronized void release() {
        online = false;
    }
}
