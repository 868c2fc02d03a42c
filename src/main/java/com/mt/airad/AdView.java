/*
 * The ad SDK's banner view. Worker threads call showAd, which posts MSG_SHOW to AirAD's handler so
 * that display runs on the UI thread. display stores the ad, sets its text, and hides the view
 * when the ad is null. A tap opens the ad's url and records a click. The view also keeps the
 * refresh mode and interval that AirAD reads.
 */
package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The banner: shows an ad's text, and opens its url when tapped.
 */
final class AdView extends TextView implements View.OnClickListener {
    static final int REFRESH_MODE_AUTO = 1;
    static final int REFRESH_MODE_MANUAL = 2;
    static final int BANNER_BG_ON = 1;
    static final int BANNER_BG_OFF = 2;
    static final int MSG_SHOW = 2;

    private final AirAD ad;
    private int refreshMode = REFRESH_MODE_AUTO;
    /**
     * The default is 30 seconds between ads, stored in milliseconds.
     */
    private long intervalTime = 30 * 1000L;
    private AdData data = null;

    AdView(Context context, AirAD ad) {
        super(context);
        this.ad = ad;
        setTextColor(Color.WHITE);
        setPadding(8, 8, 8, 8);
        setBannerBGMode(BANNER_BG_ON);
        // The banner stays hidden until the first ad arrives.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /**
     * Shows the ad on the UI thread; null hides the banner.
     */
    void showAd(AdData adData) {
        ad.handler.obtainMessage(MSG_SHOW, adData).sendToTarget();
    }

    void display(AdData adData) {
        data = adData;
        setText(adData == null ? "" : adData.text);
        setVisibility(adData == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
        // The click is recorded after the intent starts, with the ad's ids and url.
        AdSessionRecorder.getInstance().recordAdUrlEvent("3", data.adid, data.aduid, "click",
                data.url);
    }

    int getRefreshMode() {
        return refreshMode;
    }

    void setRefreshMode(int mode) {
        refreshMode = mode;
    }

    /**
     * @param seconds the time between two ads
     */
    void setIntervalTime(int seconds) {
        // Converts seconds to milliseconds in long arithmetic, so 1 becomes 1000.
        intervalTime = seconds * 1000L;
    }

    /**
     * @return the time between two ads in milliseconds
     */
    long getIntervalTime() {
        return intervalTime;
    }

    void setBannerBGMode(int mode) {
        // Any mode other than BANNER_BG_ON gives a transparent background.
        setBackgroundColor(mode == BANNER_BG_ON ? Color.rgb(0x20, 0x40, 0x90) : Color.TRANSPARENT);
    }
}
