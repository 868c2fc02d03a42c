/*
 * App-wide ad fetcher. init stores the application context once, and requestAd starts location
 * tracking. It then, on a new thread, goes online through Initializer, posts an "ad" request,
 * copies each returned ad into AdCache and passes the final code to the callback. A nonzero code
 * stops the work at the step that failed.
 */
package com.mt.airad;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches ads from the server into AdCache.
 */
final class AdManager {
    private static AdManager instance = null;
    private final Context context;

    private AdManager(Context context) {
        // The application context outlives the activity that called init.
        this.context = context.getApplicationContext();
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
    }

    static synchronized AdManager getInstance() {
        return instance;
    }

    static synchronized void reset() {
        instance = null;
    }

    /**
     * Off the calling thread: goes online if needed, asks for ads, fills AdCache and tells the
     * callback the outcome.
     */
    void requestAd(final AdCallback callback) {
        AdTracker.start(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(loadAds());
            }
        }).start();
    }

    private int loadAds() {
        int code = Initializer.run(context);
        if (code != 0) {
            return code;
        }
        JSONObject reply = AdRequester.getInstance().sendRequest(
                new RequestParams("ad", RequestBuilder.build(context, "ad")));
        code = code(reply);
        // A reply with a nonzero code or with no "ads" array adds nothing to the cache.
        JSONArray ads = (code == 0) ? reply.optJSONArray("ads") : null;
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            AdCacheItem item = new AdCacheItem();
            item.data = new AdData();
            // optString gives an empty string, not null, for a missing field.
            item.data.adid = ad.optString("adid");
            item.data.aduid = ad.optString("aduid");
            item.data.text = ad.optString("text");
            item.data.url = ad.optString("url");
            AdCache.getInstance().ads.add(item);
        }
        // A successful reply that leaves the cache empty is reported as no ad.
        if (code == 0 && AdCache.getInstance().ads.isEmpty()) {
            return AirAD.ERROR_CODE_WRONG_NO_AD;
        }
        return code;
    }

    /**
     * @return the reply's code, ERROR_CODE_WRONG_NO_SERVICE when there is no reply
     */
    static int code(JSONObject reply) {
        // A missing "code" field reads as 0, which counts as success.
        return (reply == null) ? AirAD.ERROR_CODE_WRONG_NO_SERVICE : reply.optInt("code");
    }
}
