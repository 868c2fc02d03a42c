/*
 * Title screen with two buttons that enter reading mode or quiz mode, and four link buttons that
 * open addresses in another app. draw uses the same banner offset and scale setup as the other
 * screens, and onTouchEvent reverses it to hit-test buttons in background pixels. Choosing a mode
 * stores the category in the static PageFactory.currentCategory, prepares the target screen on
 * MySurfaceView and then changes GameConfig.gameState. Each link button resolves its Uri through
 * GameConfig.getUri and hands it to openUri.
 */
package com.app.hismile.lyl.books_1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;

import com.app.hismile.lyl.common.GameButton2;
import com.app.hismile.lyl.common.GameButton5;
import com.app.hismile.lyl.common.GameConfig;

import your.app.hismile.lyl.dogbook.R;

public class Menu {

	MySurfaceView mySurfaceView;

	public Bitmap backGround;

	public GameButton2 learnbt;
	public GameButton2 questionbt;
	public GameButton5 gpbt;
	public GameButton5 barebt;
	public GameButton5 candybt;
	public GameButton5 hismilebt;

	public Menu(MySurfaceView mySurfaceView) {
		this.mySurfaceView = mySurfaceView;
		init();

	}

	/**
	 * This writes the shared GameConfig scale values from the menu background, so touches on this
	 * screen are mapped using the menu's own size.
	 */
	public void draw(Canvas canvas, Paint paint) {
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
		learnbt.draw(canvas, paint);
		questionbt.draw(canvas, paint);

		gpbt.draw(canvas, paint);
		barebt.draw(canvas, paint);
		candybt.draw(canvas, paint);
		hismilebt.draw(canvas, paint);

		canvas.restore();
	}

	public void logic() {

	}

	/**
	 * DOWN and MOVE set each of the six highlights independently from the mapped point. Actions
	 * only fire on UP.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int event_x = (int) event.getX(); // 取得View上的点击坐标
		int event_y = (int) event.getY();

		int point_x = event_x; // 游戏中的对应坐标
		int point_y = event_y - (int) GameConfig.translateY;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (learnbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				learnbt.setPress(true);
			else
				learnbt.setPress(false);
			if (questionbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				questionbt.setPress(true);
			else
				questionbt.setPress(false);

			if (gpbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				gpbt.setPress(true);
			else
				gpbt.setPress(false);

			if (barebt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				barebt.setPress(true);
			else
				barebt.setPress(false);

			if (candybt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				candybt.setPress(true);
			else
				candybt.setPress(false);

			if (hismilebt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH))
				hismilebt.setPress(true);
			else
				hismilebt.setPress(false);

		}

		// The mode-button highlights are cleared before their hit tests, and the link-button
		// highlights before theirs, so no highlight stays on after a release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			learnbt.setPress(false);
			questionbt.setPress(false);
			if (learnbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				// currentCategory is static, so the value set here is visible to the PageFactory
				// held by each page screen, and it is assigned before that screen loads its page.
				PageFactory.currentCategory = "dogLanguage";
				mySurfaceView.contentPage.setCurrentPage();
				GameConfig.gameState = GameConfig.PAGE;
			}
			if (questionbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				PageFactory.currentCategory = "dogQuestion";
				// questionRestart clears the scores and reinitialises the question library before
				// the first question is fetched. setSolution must follow setCurrentPage, because
				// it does nothing once setCurrentPage has switched to the score view for lack of a
				// question.
				mySurfaceView.questionPage.questionRestart();
				mySurfaceView.questionPage.setCurrentPage();
				mySurfaceView.questionPage.setSolution();
				GameConfig.gameState = GameConfig.QUESTION;
			}

			gpbt.setPress(false);
			barebt.setPress(false);
			candybt.setPress(false);
			hismilebt.setPress(false);
			// Each link button passes GameConfig.getUri the same type constant it was built with
			// in init.
			if (gpbt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				openUri(GameConfig.getUri(GameConfig.type_goldprince));
			}
			if (barebt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				openUri(GameConfig.getUri(GameConfig.type_bare));
			}
			if (candybt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				openUri(GameConfig.getUri(GameConfig.type_candy));
			}
			if (hismilebt.pressCheck(point_x / GameConfig.scaleW, point_y
					/ GameConfig.scaleH)) {
				openUri(GameConfig.getUri(GameConfig.type_hismile));
			}

		}
		return true;
	}

	/**
	 * Positions are reference coordinates scaled by scaleD. The four link buttons share one row at
	 * y 620, spaced 115 units apart.
	 */
	public void init() {
		this.backGround = BitmapFactory.decodeResource(
				mySurfaceView.getResources(), R.drawable.menubg);
		learnbt = new GameButton2(mySurfaceView, R.drawable.beginlearn1,
				R.drawable.beginlearn2, getRelativeX(88), getRelativeY(370));
		questionbt = new GameButton2(mySurfaceView, R.drawable.beginqquestion1,
				R.drawable.beginqquestion2, getRelativeX(88), getRelativeY(461));
		gpbt = new GameButton5(mySurfaceView, R.drawable.goldprince,
				getRelativeX(10), getRelativeY(620), GameConfig.type_goldprince);
		barebt = new GameButton5(mySurfaceView, R.drawable.bare,
				getRelativeX(125), getRelativeY(620), GameConfig.type_bare);
		candybt = new GameButton5(mySurfaceView, R.drawable.candy,
				getRelativeX(240), getRelativeY(620), GameConfig.type_candy);
		hismilebt = new GameButton5(mySurfaceView, R.drawable.hismile,
				getRelativeX(355), getRelativeY(620), GameConfig.type_hismile);
	}

	public int getRelativeX(int x) {
		return (int) (GameConfig.scaleD * x);
	}

	public int getRelativeY(int y) {
		return (int) (GameConfig.scaleD * y);
	}

	/**
	 * Starts an ACTION_VIEW Intent from the main activity, so the system picks the app that
	 * handles this Uri and it opens over this view.
	 */
	public void openUri(Uri uri) {
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mySurfaceView.mainActivity.startActivity(it);

	}

}
