/*
 * Collects ad session events in a RequestQueue and uploads them on a schedule through a Timer
 * running ReportTask. Each record method builds a request with RequestBuilder under an action code
 * and enqueues it: "1" from recordStart, "2" from recordHeartbeat, "4" from recordPayload, or a
 * code the caller supplies for ad events. Nothing is recorded unless SdkState.enabled is set and
 * setAppContext has supplied a context. ReportTask reads and writes hasStarted, firstUpload,
 * requestQueue and uploader directly, so these fields are state shared with the timer thread.
 */
package com.mt.airad;

import android.content.Context;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录广告会话信息
 *
 */
final class AdSessionRecorder {
    private static AdSessionRecorder instance = null;
    private static Context appContext = null;

    private Timer timer;
    private RequestBuilder requestBuilder;
    RequestQueue requestQueue;

    boolean hasStarted = false;// 标记是否已经向服务器报告过starting
    /**
     * ReportTask clears this after its first upload; later ticks send only heartbeats.
     */
    boolean firstUpload = true;
    /**
     * Created by ReportTask on first need.
     */
    AdUploader uploader;

    private AdSessionRecorder() {
        requestBuilder = new RequestBuilder();
        requestQueue = new RequestQueue();
    }

    protected static AdSessionRecorder getInstance() {
        if (instance == null) {
            instance = new AdSessionRecorder();
        }

        return instance;
    }

    /**
     * Joins key=value pairs with the character whose code is 5, and skips null or empty values.
     * For example, adding adid=7 to "" gives "adid=7", then adding event=show gives "adid=7" +
     * char 5 + "event=show".
     */
    private static String appendParam(String base, String key, String param) {
        if (param == null || param.equals("")) {

        } else {
            if (base.equals("")) {
                base += key + "=" + param;
            } else {
                base += new String(new char[]{5}) + key + "=" + param;
            }
        }
        return base;
    }

    protected static void setAppContext(Context context) {
        appContext = context;
    }

    protected static boolean hasAppContext() {
        return (appContext != null);
    }

    /**
     * Anything still queued is dropped along with the instance; the next getInstance starts with
     * an empty queue and no timer.
     */
    protected static void release() {
        if (instance != null) {
            if (instance.timer != null) {
                instance.timer.cancel();
                instance.timer = null;
            }
            appContext = null;
            instance = null;
        }
    }

    private static boolean isEnabled() {
        return SdkState.enabled && appContext != null;
    }

    protected final void recordPayload(String payload) {
        if (isEnabled()) {
            requestQueue.enqueue(requestBuilder.build(appContext, "4", payload));
        }
    }

    protected final void recordAdUrlEvent(String act, String adid, String aduid, String event,
                                         String url) {
        if (isEnabled()) {
            Logger.debug("Action:" + act + " , Event:" + event);

            String params = "";
            params = appendParam(params, "aduid", aduid);
            params = appendParam(params, "adid", adid);
            params = appendParam(params, "event", event);
            // url must not be null. An empty url leaves out the p parameter; otherwise it is sent
            // as a JSON object under the key url.
            if (!url.equals("")) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("url", url);
                } catch (JSONException e) {
                    Logger.error("recordADDataURL", e);
                }
                params = appendParam(params, "p", jsonObj.toString());
            }

            requestQueue.enqueue(requestBuilder.build(appContext, act, params));
        }
    }

    protected final void recordAdActionEvent(String act, String adid, String aduid, String event,
                                            String p) {
        if (isEnabled()) {
            Logger.debug("Action:" + act + " , Event:" + event);

            String params = "";
            params = appendParam(params, "aduid", aduid);
            params = appendParam(params, "adid", adid);
            params = appendParam(params, "event", event);
            // As with url above: p must not be null, and a non-empty value is wrapped in JSON
            // under the key actionTag.
            if (!p.equals("")) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("actionTag", p);
                } catch (JSONException e) {
                    Logger.error("recordADDataOTHER", e);
                }
                params = appendParam(params, "p", jsonObj.toString());
            }

            requestQueue.enqueue(requestBuilder.build(appContext, act, params));
        }
    }

    /**
     * The first run comes after 5 seconds, then one every 100 seconds. Each call adds another
     * ReportTask to the same timer.
     */
    protected final void startReporting() {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new ReportTask(this), 5 * 1000,
                100000L);
    }

    protected final void recordStart() {
        if (isEnabled()){
            requestQueue.enqueue(requestBuilder.build(appContext, "1"));
        }
    }

    protected final void recordHeartbeat() {
        if (isEnabled()) {
            requestQueue.enqueue(requestBuilder.build(appContext, "2"));
        }
    }
}
