/*
 * Builds one JSON record holding act, app id, session id, package, current time and payload.
 * Latitude and longitude are added only when GPS mode is on and a fix exists.
 */
package com.mt.airad;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one JSON record of a request or a session event.
 */
final class RequestBuilder {

    static String build(Context context, String act) {
        return build(context, act, null);
    }

    static String build(Context context, String act, String payload) {
        JSONObject record = new JSONObject();
        try {
            record.put("act", act);
            record.put("appid", AppConfig.appId);
            record.put("sid", AdState.sessionId);
            record.put("pkg", context.getPackageName());
            record.put("time", System.currentTimeMillis());
            // A null payload leaves out the "p" key, as JSONObject.put does with null.
            record.put("p", payload);
            Location location = AdTracker.location;
            if (AppConfig.gpsMode == 1 && location != null) {
                record.put("lat", location.getLatitude());
                record.put("lng", location.getLongitude());
            }
        } catch (JSONException e) {
            // A JSON error is logged, and the record still returns the keys put so far.
            Logger.error("build", e);
        }
        return record.toString();
    }
}
