/*
 * Hosts the game. Once the surface exists, it records the screen size in GameConfig and starts a
 * thread that redraws every 50 ms, while touches arrive on the UI thread. Both paths pick the
 * menu, content page or question page by GameConfig.gameState. myDraw and onTouchEvent are
 * synchronized on this view, so a touch never switches screens partway through a frame. The view
 * also owns the SoundPool that the pages play through playSound.
 */
package com.app.hismile.lyl.books_1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.hismile.lyl.common.GameConfig;

import your.app.hismile.lyl.dogbook.R;

/**
 * The game's surface: a draw thread paints the screen of GameConfig.gameState, and touches go to
 * the same screen.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	MainActivity mainActivity;
	Menu menu;
	ContentPage contentPage;
	QuestionPage questionPage;

	private SurfaceHolder sfh;
	private Paint paint;
	private Thread th;
	private boolean flag;
	SoundPool soundPool;
	private int soundRight;
	private int soundError;

	public MySurfaceView(MainActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
		sfh = getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		setFocusable(true);
		// At most two sounds play at once. The ids returned by load, not the resource ids, are
		// what play needs later.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundRight = soundPool.load(mainActivity, R.raw.answer_right, 1);
		soundError = soundPool.load(mainActivity, R.raw.answer_error, 1);
		menu = new Menu(this);
		contentPage = new ContentPage(this);
		questionPage = new QuestionPage(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The size is taken here, where the view has its real dimensions, and before the draw
		// thread starts, so the first frame can use it.
		GameConfig.screenW = getWidth();
		GameConfig.screenH = getHeight();
		flag = true;
		th = new Thread(this);
		th.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false;
	}

	/**
	 * Draws one frame of the current screen.
	 */
	public synchronized void myDraw(Canvas canvas) {
		switch (GameConfig.gameState) {
		case GameConfig.GAME_MENU:
			menu.draw(canvas, paint);
			break;
		case GameConfig.PAGE:
			contentPage.draw(canvas, paint);
			break;
		case GameConfig.QUESTION:
			questionPage.draw(canvas, paint);
			break;
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		switch (GameConfig.gameState) {
		case GameConfig.GAME_MENU:
			return menu.onTouchEvent(event);
		case GameConfig.PAGE:
			return contentPage.onTouchEvent(event);
		case GameConfig.QUESTION:
			return questionPage.onTouchEvent(event);
		}
		return true;
	}

	public void run() {
		while (flag) {
			// lockCanvas gives null while the surface can't be drawn on; that frame is skipped but
			// the loop keeps running.
			Canvas canvas = sfh.lockCanvas();
			if (canvas != null) {
				myDraw(canvas);
				sfh.unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				flag = false;
			}
		}
	}

	public void playSound(String name) {
		if (GameConfig.ifSFXOn) {
			// Any name other than "answer_right" plays the error sound, at full volume on both
			// sides, with no loop and at normal rate.
			soundPool.play(name.equals("answer_right") ? soundRight : soundError, 1, 1, 0, 0, 1);
		}
	}
}
