package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Timer;

/**
 * This class is the AD main control class.
 * You have only one instance for one activity.
 */
public class AirAD extends RelativeLayout {

    public static final int ERROR_CODE_WRONG_APP_ID = 9001;
    public static final int ERROR_CODE_WRONG_PARAMS = 9002;
    public static final int ERROR_CODE_WRONG_IP_ADDRESS = 9003;
    public static final int ERROR_CODE_WRONG_NO_AD = 9004;
    public static final int ERROR_CODE_WRONG_NO_NETWORK = 9005;
    public static final int ERROR_CODE_WRONG_NO_SERVICE = 9006;

    public static final String TEST_APP_ID = "123456789";

    /**
     * All modes
     */
    /** Debug mode */
    public enum DebugMode {
        /** Debug is on */
        DEBUG_ON,
        /** Debug is off */
        DEBUG_OFF
    }

    /** GPS mode */
    public enum GPSMode {
        /** GPS is on */
        GPS_ON,
        /** GPS is off */
        GPS_OFF
    }

    /** Banner background mode */
    public enum BannerBGMode {
        /** Banner background is on */
        BANNER_BG_ON,
        /** Banner background is off */
        BANNER_BG_OFF
    }

    /** Ad refresh mode */
    public enum RefreshMode {
        /** Ads are refreshed automatically */
        REFRESH_MODE_AUTO,
        /** Ads are refreshed manually */
        REFRESH_MODE_MANUAL
    }

    // A view to show ad.
    AdView adView;

    private Timer timer = null;
    /**
     * True while a load/refresh chain is running. It is set by loadAd and cleared when the view is
     * not showable or loses focus. Focus gain starts a new AdLoadTask only while this is false, so
     * two chains never start from focus changes.
     */
    boolean inRequestCircle = false;

    /**
     * Constructor of AirAD, with a context type as parameter
     *
     * @param context the context which you want to use
     */
    public AirAD(Context context) {
        this(context,null);
    }

    /**
     * Constructor of AirAD, with a context type and a attribute set type as parameters
     *
     * @param context the context which you want to use
     * @param attrs the attribute set of the view
     */
    public AirAD(Context context, AttributeSet attrs) {
        super(context, attrs);

        // PrefStore is set up only by the first AirAD built. The context is cast to Activity, so a
        // context that is not an Activity throws ClassCastException here.
        if (PrefStore.getInstance() == null) {
            PrefStore.init((Activity)context);
        }
        AppConfig.init();
        adView = new AdView(context, this);
        setBackgroundColor(Color.TRANSPARENT);
        addView(adView);
    }

    protected AirADListener listener = null;

    /**
     * Set the AirADListener to receive messages
     *
     * @param listener
     *            children of AirADListener
     *
     */
    public void setAirADListener(AirADListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the SDK with the given code and clears the shown ad.
     */
    static void closeSdk(AirAD ad, int code) {
        Logger.debug("Close SDK");
        ad.showAd(null);
        AdCache.getInstance().stop();
        AdCache.getInstance().ads.clear();
        SdkState.hasCurrentAd = false;
        SdkState.sdkClosed = true;
        SdkState.closeCode = code;
        AdStatsManager.getInstance(ad.getContext()).stop();
    }

    /**
     * Show an ad.
     *
     * @param adData The ad data which you want to show. Maybe the ad data should be null.
     */
    final void showAd(AdData adData) {
        // Whether current view is visible and has focused.
        if (!isShowable()) {
            inRequestCircle = false;
            return;
        }

        // Show ad
        if (adView != null) {
            if (Utils.isConnected(getContext())) {
                Logger.debug("Connection OK");
                Logger.debug("adData is " + (adData==null?"null":"not null"));
                adView.showAd(adData);
            } else {
                Logger.debug("Connection is NOT OK");
                adView.showAd(null);
            }
        }

        if (!SdkState.sdkClosed) {
            // Restart the refresh time-task.
            scheduleRefresh();
        }
    }

    /**
     * Once closed, every call clears a visible ad and reports closeCode again. With an empty cache
     * this goes to the network through AdCallback. Otherwise the next cached item is shown without
     * a request.
     */
    final void requestAd() {
        if (SdkState.sdkClosed) {
            if (adView!=null && adView.getVisibility() == View.VISIBLE) {
                showAd(null);
            }
            Utils.reportError(getContext(), 1, SdkState.closeCode);
            return;
        }

        // Whether current view is visible and has focused.
        if (!isShowable()) {
            inRequestCircle = false;
            return;
        }

        if (!Utils.isConnected(getContext())) {
            Logger.debug("Connection OK");
            Utils.reportError(getContext(), 1, ERROR_CODE_WRONG_NO_NETWORK);
            Logger.error("暂时无法连接网络，请检查您的网络设置");
            showAd(null);
            return;
        }

        if (AdCache.getInstance().ads.isEmpty()) {
            AdManager.init(getContext());
            AdManager.getInstance().requestAd(new AdCallback(this));
        } else {
            AdCacheItem cacheItem = AdCache.getInstance().next();
            showAd(cacheItem.data);
        }
    }

    /**
     * @return true if this window (the main app window of this context) has
     *         gained focus and this view is visible, false otherwise
     */
    private boolean isShowable() {
        return (hasWindowFocus() && getVisibility() == View.VISIBLE);
    }

    /**
     * Synchronized so lazy creation of the timer and scheduling cannot interleave between callers.
     * Each call adds one one-shot task, and only in auto mode. Manual mode depends on refreshAD.
     */
    final synchronized void scheduleRefresh() {
        if (timer == null) {
            timer = new Timer();
        }

        if (adView.getRefreshMode()==AdView.REFRESH_MODE_AUTO) {
            timer.schedule(new AdRefreshTask(this), adView.getIntervalTime());
        }
    }

    /**
     * Shows the current ad if there is one, otherwise requests a new ad.
     */
    static void loadAd(AirAD ad) {
        ad.inRequestCircle = true;
        if (SdkState.hasCurrentAd && AdCache.getInstance().current() != null) {
            Logger.debug("currentAD is not NULL");
            if (Utils.isConnected(ad.getContext())) {
                ad.showAd(AdCache.getInstance().current().data);
            } else {
                Log.e("airAD", "clearShow");
                ad.showAd(null);
            }
        } else {
            Logger.debug("currentAD is NULL");
            ad.requestAd();
        }
    }

    /**
     * Static, so it resets the shared SDK state for every AirAD. The close time is written before
     * PrefStore.release, which must stay last.
     */
    public static void onDestroy() {
        SdkState.sdkClosed = false;
        SdkState.hasCurrentAd = false;
        // Save the last close time.
        PrefStore prefStore = PrefStore.getInstance();
        if (prefStore != null) {
            prefStore.put("airad_last_close_time_in_millis",
                    Long.valueOf(Calendar.getInstance().getTimeInMillis()));
        }
        AdCache.reset();
        AdManager.reset();
        Initializer.release();
        AdSessionRecorder.release();
        AdTracker.stop();
        AdStatsManager.release();
        PrefStore.release();
    }

    /**
     * Setting an app id reopens an SDK that closeSdk shut.
     */
    public static void setAppID(String id) {
        AppConfig.setAppId(id);
        SdkState.sdkClosed = false;
    }

    /**
     * The debug mode is passed to AppConfig as 1 for on and 2 for off. setGPSMode uses the same
     * numbering.
     */
    public static void setDebugMode(DebugMode mode) {
        switch (mode) {
            case DEBUG_ON:
                AppConfig.setDebugMode(1);
                break;
            case DEBUG_OFF:
                AppConfig.setDebugMode(2);
                break;
        }
    }

    public static void setGPSMode(GPSMode mode) {
        switch (mode) {
            case GPS_ON:
                AppConfig.setGpsMode(1);
                break;
            case GPS_OFF:
                AppConfig.setGpsMode(2);
                break;
        }
    }

    /**
     * Clear the banner ad.
     * <p>
     * Call this method for preventing the subsequent events.
     */
    protected final void clearAd() {
        showAd(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            Logger.debug(((Activity) getContext()).getLocalClassName() + "--FOCUS ON");

            AdStatsManager.getInstance(getContext()).resume();

            if (SdkState.sdkClosed) {
                showAd(null);
            } else {
                boolean checkAirAD = true;
                // Only one AirAD per activity shows ads. The first to gain focus is stored under
                // the activity's toString key. Any other instance hides itself with GONE and never
                // loads.
                if (Utils.getAdOwner(getContext().toString()) == null) {
                    Utils.setAdOwner(getContext().toString(), this);
                } else if (!Utils.getAdOwner(getContext().toString()).equals(this)) {
                    setVisibility(View.GONE);
                    checkAirAD = false;
                }

                if (checkAirAD) {
                    Logger.debug("checkAirAD is true");
                    if (!inRequestCircle) {
                        Logger.debug("isInRequestCircle is false");
                        if (timer == null) {
                            timer = new Timer();
                        }
                        // A delay of 0 runs the load on the timer thread at once, not on the UI
                        // thread.
                        timer.schedule(new AdLoadTask(this), 0);
                    }
                } else {
                    Logger.debug("checkAirAD is false or SDK is closed");
                }
            }
        } else {
            Logger.debug(((Activity) getContext()).getLocalClassName() + "--FOCUS OFF");

            AdStatsManager.getInstance(getContext()).pause();

            // A cancelled Timer cannot take new tasks, so it is dropped and recreated on next use.
            // This also discards a pending refresh.
            if (inRequestCircle) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                inRequestCircle = false;
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE){
            Logger.debug(((Activity) getContext()).getLocalClassName()+"--VISIBLE");
        } else {
            Logger.debug(((Activity) getContext()).getLocalClassName()+"--NOT VISIBLE");
        }
    }

    /**
     * Does nothing in auto mode.
     */
    public void refreshAD() {
        if (adView.getRefreshMode() == AdView.REFRESH_MODE_MANUAL) {
            requestAd();
        }
    }

    public void setBannerBGMode(BannerBGMode mode) {
        switch (mode) {
            case BANNER_BG_ON:
                adView.setBannerBGMode(AdView.BANNER_BG_ON);
                break;
            case BANNER_BG_OFF:
                adView.setBannerBGMode(AdView.BANNER_BG_OFF);
        }
    }

    public void setIntervalTime(int intervalTime) {
        adView.setIntervalTime(intervalTime);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams lp) {
        // Always forces WRAP_CONTENT in both directions, overriding and modifying the caller's
        // params object.
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(lp);
    }

    public void setRefreshMode(RefreshMode mode) {
        switch (mode) {
            case REFRESH_MODE_AUTO:
                adView.setRefreshMode(AdView.REFRESH_MODE_AUTO);
                break;
            case REFRESH_MODE_MANUAL:
                adView.setRefreshMode(AdView.REFRESH_MODE_MANUAL);
                break;
        }
    }

    protected Handler handler = new AdHandler(this);
}
