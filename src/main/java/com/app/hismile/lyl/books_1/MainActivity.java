/*
 * Builds the screen as a FrameLayout holding the game surface and then the AirAD banner, which is
 * added second so it is drawn over the surface. The app id is set before the banner is created,
 * and the SDK is torn down when the activity is destroyed.
 */
package com.app.hismile.lyl.books_1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mt.airad.AirAD;

/**
 * Starts the book: the game's surface, full screen, with the ad banner across its top.
 */
public class MainActivity extends Activity {

	MySurfaceView mySurfaceView;
	AirAD airAD;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AirAD.setAppID(AirAD.TEST_APP_ID);
		FrameLayout layout = new FrameLayout(this);
		mySurfaceView = new MySurfaceView(this);
		layout.addView(mySurfaceView);
		airAD = new AirAD(this);
		layout.addView(airAD);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AirAD.onDestroy();
	}
}
