/*
 * Shows one page image of the selected category with previous, next and back buttons and a
 * "current/total" page counter. draw writes the shared GameConfig banner offset and scale factors
 * before drawing, and onTouchEvent reads those same values to map touches back into
 * background-bitmap pixels, so touches depend on the last draw. Page bitmaps come from a
 * PageFactory. When a page is swapped, the old bitmap is passed to Common.bitmapRecycle only after
 * its replacement is stored. The menu sets PageFactory.currentCategory and then calls
 * setCurrentPage before switching to this screen, and the back button returns gameState to
 * GAME_MENU.
 */
package com.app.hismile.lyl.books_1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.app.hismile.lyl.common.Common;
import com.app.hismile.lyl.common.GameButton2;
import com.app.hismile.lyl.common.GameConfig;

import your.app.hismile.lyl.dogbook.R;

public class ContentPage {
	MySurfaceView mySurfaceView;
	PageFactory pageFactory;

	public Bitmap backGround;
	public Bitmap backGround2;
	public Bitmap currentPage;
	public Bitmap currentPageTemp;

	GameButton2 prePageBt;
	GameButton2 nextPageBt;
	GameButton2 backBt;

	public ContentPage(MySurfaceView mySurfaceView) {
		this.mySurfaceView = mySurfaceView;

		init();

	}

	public void draw(Canvas canvas, Paint paint) {
		// The shared scale values are recomputed every frame from this screen's background, so
		// touch mapping uses whichever screen drew last. The ad banner's height (adHight) is left
		// above the scaled content.
		GameConfig.translateY = getRelativeY(GameConfig.adHight);
		GameConfig.scaleW = (float) GameConfig.screenW / backGround.getWidth();
		GameConfig.scaleH = (float) (GameConfig.screenH - GameConfig.translateY)
				/ backGround.getHeight();
		GameConfig.scaleTopX = GameConfig.scaleW;

		canvas.save();
		canvas.scale(GameConfig.scaleTopX, GameConfig.scaleTopY);
		canvas.restore();

		canvas.save();
		canvas.translate(0, GameConfig.translateY);
		canvas.scale(GameConfig.scaleW, GameConfig.scaleH);

		canvas.drawBitmap(backGround, 0, 0, paint);
		canvas.drawBitmap(backGround2, getRelativeX(9), getRelativeY(664),
				paint);
		canvas.drawBitmap(currentPage, getRelativeX(33), getRelativeY(124),
				paint);
		// After the translate and scale, every position is in background-bitmap pixels. The
		// counter's text size is a tenth of the background width by integer division, so a
		// 480-pixel-wide background gives 48.
		paint.setTextSize(backGround.getWidth() / 10);
		paint.setColor(Color.argb(0xff, 69, 152, 246));
		// The page number is read from the static PageFactory.currentPage, while the total comes
		// from this screen's own factory instance.
		canvas.drawText(PageFactory.currentPage + "/"
				+ pageFactory.getPageTotal(), getRelativeX(190),
				getRelativeY(729), paint);

		prePageBt.draw(canvas, paint);
		nextPageBt.draw(canvas, paint);
		backBt.draw(canvas, paint);
		canvas.restore();
	}

	public void logic() {

	}

	/**
	 * Removes the banner offset, then divides by the scale factors that draw last wrote; e.g.
	 * translateY 50, scaleH 2 and a touch at y 250 give 100. DOWN and MOVE only update highlights,
	 * and actions run on UP, so sliding off a button before lifting cancels it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int event_x = (int) event.getX(); // 取得View上的点击坐标
		int event_y = (int) event.getY();

		int point_x = event_x; // 游戏中的对应坐标
		int point_y = event_y - (int) GameConfig.translateY;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (prePageBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				prePageBt.setPress(true);
			else
				prePageBt.setPress(false);
			if (nextPageBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				nextPageBt.setPress(true);
			else
				nextPageBt.setPress(false);
			if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				backBt.setPress(true);
			else
				backBt.setPress(false);

		}

		// Highlights are cleared first, so the release point alone decides which action fires.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			prePageBt.setPress(false);
			nextPageBt.setPress(false);
			backBt.setPress(false);
			if (prePageBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				// The old bitmap is held in currentPageTemp while the field is pointed at the
				// replacement, and only then is the old one recycled.
				this.currentPageTemp = this.currentPage;
				this.currentPage = this.pageFactory.getPrePage();
				Common.bitmapRecycle(currentPageTemp);
			}
			if (nextPageBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				this.currentPageTemp = this.currentPage;
				this.currentPage = this.pageFactory.getNextPage();
				Common.bitmapRecycle(currentPageTemp);
			}
			if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				GameConfig.gameState = GameConfig.GAME_MENU;
			}
		}
		return true;
	}

	/**
	 * Button positions go through getRelativeX/Y at construction time, so GameConfig.scaleD must
	 * already be set when this object is created.
	 */
	public void init() {
		this.pageFactory = new PageFactory(mySurfaceView);

		this.backGround = BitmapFactory.decodeResource(
				mySurfaceView.getResources(), R.drawable.pagebg);
		this.backGround2 = BitmapFactory.decodeResource(
				mySurfaceView.getResources(), R.drawable.pagebg2);

		prePageBt = new GameButton2(mySurfaceView, R.drawable.prepagebt1,
				R.drawable.prepagebt2, getRelativeX(10), getRelativeY(670));
		nextPageBt = new GameButton2(mySurfaceView, R.drawable.nextpagebt1,
				R.drawable.nextpagebt2, getRelativeX(395), getRelativeY(670));
		backBt = new GameButton2(mySurfaceView, R.drawable.backhome1,
				R.drawable.backhome2, getRelativeX(10), getRelativeY(10));
	}

	/**
	 * Multiplies by scaleD and truncates toward zero; with scaleD 1.5, 33 becomes 49.
	 */
	public int getRelativeX(int x) {
		return (int) (GameConfig.scaleD * x);
	}

	public int getRelativeY(int y) {
		return (int) (GameConfig.scaleD * y);
	}

	/**
	 * Loads the factory's current page for the category the menu selected. On the first call both
	 * bitmap fields are null, so nothing is recycled.
	 */
	public void setCurrentPage() {
		if (this.currentPage != null) {
			this.currentPageTemp = this.currentPage;
		}

		this.currentPage = this.pageFactory.getCurrentPage();
		
		if (this.currentPageTemp != null) {
			Common.bitmapRecycle(currentPageTemp);
		}
		
	}

}
