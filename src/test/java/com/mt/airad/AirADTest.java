package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.app.hismile.lyl.books_1.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubs.AdServer;
import stubs.Start;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirADTest {
    private static final String FIRST = "Puppy school: sit, stay, play!";
    private static final String SECOND = "Dog park map for families";

    private AdServer server;
    private ActivityController<MainActivity> controller;
    private Activity activity;
    private AirAD airAD;
    private final List<Integer> errors = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        controller = Start.launch();
        activity = controller.get();
        airAD = (AirAD) Start.layout(activity).getChildAt(1);
        airAD.setAirADListener(code -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            errors.add(code);
        });
    }

    @After
    public void tearDown() {
        AirAD.setDebugMode(AirAD.DebugMode.DEBUG_OFF);
        AirAD.setGPSMode(AirAD.GPSMode.GPS_OFF);
        controller.windowFocusChanged(false).pause().stop().destroy();
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Start.settle(50);
        }
    }

    private void awaitBanner(String text) throws Exception {
        await(() -> airAD.adView.getVisibility() == View.VISIBLE
                && airAD.adView.getText().toString().equals(text));
    }

    /**
     * The payloads of the requests of a type that the server received.
     */
    private List<String> requests(String type) {
        List<String> payloads = new ArrayList<String>();
        for (String request : server.received) {
            if (request.startsWith(type + " ")) {
                payloads.add(request.substring(type.length() + 1));
            }
        }
        return payloads;
    }

    private int count(String type) {
        return requests(type).size();
    }

    private void refocus() {
        controller.windowFocusChanged(false).windowFocusChanged(true);
    }

    @Test
    public void bannerShowsTheAdsInTurnAndRefreshes() throws Exception {
        airAD.setIntervalTime(1);
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        assertTrue(server.received.get(0).startsWith("online "));
        assertTrue(server.received.get(1).startsWith("ad "));
        awaitBanner(SECOND);
        await(() -> count("ad") == 2);
        assertEquals(1, count("online"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void tapOnTheBannerOpensTheAdAndRecordsTheClick() throws Exception {
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        Start.tap(activity, 20, 15);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8642/ads/puppy-school", intent.getDataString());
        JSONObject record = new JSONArray(AdSessionRecorder.getInstance().requestQueue.drain())
                .getJSONObject(0);
        assertEquals("3", record.getString("act"));
        assertEquals("aduid=u101\u0005adid=101\u0005event=click\u0005p={\"url\":\""
                + "http:\\/\\/127.0.0.1:8642\\/ads\\/puppy-school\"}", record.getString("p"));
    }

    @Test
    public void unknownAppIdClosesTheSdkUntilSetAppIdReopensIt() throws Exception {
        AirAD.setAppID("999");
        controller.windowFocusChanged(true);
        await(() -> errors.contains(AirAD.ERROR_CODE_WRONG_APP_ID));
        assertTrue(SdkState.sdkClosed);
        assertEquals(View.GONE, airAD.adView.getVisibility());
        refocus();
        Start.settle(300);
        assertEquals(1, count("online"));

        AirAD.setAppID(AirAD.TEST_APP_ID);
        refocus();
        awaitBanner(FIRST);
    }

    @Test
    public void appWithoutAdsNetworkAndServerErrorsReachTheListener() throws Exception {
        AirAD.setAppID("555000111");
        controller.windowFocusChanged(true);
        await(() -> errors.contains(AirAD.ERROR_CODE_WRONG_NO_AD));
        assertFalse(SdkState.sdkClosed);

        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        refocus();
        await(() -> errors.contains(AirAD.ERROR_CODE_WRONG_NO_NETWORK));

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        server.stop();
        refocus();
        await(() -> errors.contains(AirAD.ERROR_CODE_WRONG_NO_SERVICE));
        assertEquals(View.GONE, airAD.adView.getVisibility());
    }

    @Test
    public void settingsChangeRefreshBackgroundLoggingAndLocation() throws Exception {
        Shadows.shadowOf(activity.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        airAD.setRefreshMode(AirAD.RefreshMode.REFRESH_MODE_MANUAL);
        airAD.setIntervalTime(1);
        airAD.setBannerBGMode(AirAD.BannerBGMode.BANNER_BG_OFF);
        AirAD.setDebugMode(AirAD.DebugMode.DEBUG_ON);
        AirAD.setGPSMode(AirAD.GPSMode.GPS_ON);
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        assertEquals(0, ((ColorDrawable) airAD.adView.getBackground()).getColor());
        assertFalse(ShadowLog.getLogsForTag("AirAD").isEmpty());
        Start.settle(1500);
        assertEquals(FIRST, airAD.adView.getText().toString());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        airAD.refreshAD();
        awaitBanner(SECOND);
        AirAD.setDebugMode(AirAD.DebugMode.DEBUG_OFF);
        ShadowLog.reset();
        airAD.refreshAD();
        await(() -> count("ad") == 2);
        String last = requests("ad").get(1);
        assertTrue(last, last.contains("\"lat\":52.5") && last.contains("\"lng\":13.25"));
        assertTrue(ShadowLog.getLogsForTag("AirAD").isEmpty());
    }

    @Test
    public void onlyTheFirstAirADOfAnActivityShowsAds() throws Exception {
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        AirAD second = new AirAD(activity);
        Start.layout(activity).addView(second);
        refocus();
        Start.settle(300);
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(View.VISIBLE, airAD.adView.getVisibility());
    }

    @Test
    public void onDestroySavesTheCloseTimeAndANewActivityStartsAfresh() throws Exception {
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        controller.windowFocusChanged(false).pause().stop().destroy();
        assertNotNull(activity.getPreferences(Context.MODE_PRIVATE)
                .getString("airad_last_close_time_in_millis", null));
        assertFalse(SdkState.hasCurrentAd);
        assertNull(AdCache.getInstance().current());

        controller = Start.launch();
        activity = controller.get();
        airAD = (AirAD) Start.layout(activity).getChildAt(1);
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        assertEquals(2, count("online"));
    }

    @Test
    public void requesterSendsBackTheCookiesThatOnlineSet() throws Exception {
        AdRequester requester = AdRequester.getInstance();
        assertEquals(0, requester.sendRequest(new RequestParams("online",
                RequestBuilder.build(activity, "online"))).getInt("code"));
        String session = AdState.sessionId.substring(1);
        assertEquals(0, requester.sendRequest(new RequestParams("ad",
                RequestBuilder.build(activity, "ad"))).getInt("code"));
        assertTrue(server.cookies, server.cookies.contains("req=s" + session)
                && server.cookies.contains("reql=l" + session));
    }

    @Test
    public void reportingRecordsStartAndHeartbeatsAndUploadsTheQueue() throws Exception {
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        AdSessionRecorder recorder = AdSessionRecorder.getInstance();
        ReportTask tick = new ReportTask(recorder);
        tick.run();
        assertEquals(0, count("upload"));
        tick.run();
        JSONArray records = new JSONArray(requests("upload").get(0));
        assertEquals("1", records.getJSONObject(0).getString("act"));
        assertEquals("2", records.getJSONObject(1).getString("act"));
        assertEquals(0, recorder.requestQueue.size());

        for (int i = 1; i < 20000; i++) {
            recorder.requestQueue.enqueue("{}");
        }
        tick.run();
        assertEquals(2, count("upload"));
        assertEquals(0, recorder.requestQueue.size());
    }

    @Test
    public void pauseStopsRecordingAndCloseSdkStopsReporting() throws Exception {
        controller.windowFocusChanged(true);
        awaitBanner(FIRST);
        AdSessionRecorder recorder = AdSessionRecorder.getInstance();
        controller.windowFocusChanged(false);
        new ReportTask(recorder).run();
        assertEquals(0, recorder.requestQueue.size());

        controller.windowFocusChanged(true);
        AirAD.closeSdk(airAD, AirAD.ERROR_CODE_WRONG_APP_ID);
        assertFalse(AdSessionRecorder.hasAppContext());
        refocus();
        assertFalse(SdkState.enabled);

        AirAD.setAppID(AirAD.TEST_APP_ID);
        refocus();
        assertTrue(SdkState.enabled);
        recorder = AdSessionRecorder.getInstance();
        new ReportTask(recorder).run();
        assertEquals(1, recorder.requestQueue.size());
        awaitBanner(FIRST);
    }
}
