/*
 * Runs a multiple-choice quiz: each question is a page bitmap from PageFactory.getAQuestion, and
 * three SolutionButtons show the right answer image and two wrong ones in random order. Tapping an
 * answer plays a sound, records the outcome in results and the counters, then loads the next
 * question and reshuffles the answers. When getAQuestion returns null, ifshowscore switches
 * drawing and touch handling to a score view with the percentage and one of two images and
 * messages. The menu starts a run by calling questionRestart, setCurrentPage and setSolution in
 * that order. Like the other screens, it shares the GameConfig scale values between draw and
 * onTouchEvent.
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

import java.util.Random;

import your.app.hismile.lyl.dogbook.R;

public class QuestionPage {
	MySurfaceView mySurfaceView;
	PageFactory pageFactory;

	public Bitmap backGround;
	public Bitmap backGround2;
	public Bitmap currentPage;
	public Bitmap currentPageTemp;

	GameButton2 backBt;
	/**
	 * Becomes true once the question supply runs out. It switches both draw and onTouchEvent from
	 * the answer view to the score view.
	 */
	public boolean ifshowscore = false;
	/**
	 * Index (1 to 3) of the SolutionButton that currently shows the correct image, as set by
	 * setSolution.
	 */
	public int rightIndex = 0;
	/**
	 * These counts are floats, so the score division in draw is floating-point rather than
	 * integer.
	 */
	public float questionCount = 0;
	public float correctCount = 0;
	/**
	 * 记录每个问题的结果 0为未作答 1为正确 2为错误
	 */
	public int[] results = new int[29];

	public Bitmap noanswer;
	public Bitmap correct;
	public Bitmap error;
	/**
	 * Result marker layout in reference units: 15 markers per row, 30 apart, starting at (10, 66).
	 */
	public static final int resultintervalX = 30;
	public static final int resultintervalY = 30;
	public static final int resultbeginX = 10;
	public static final int resultbeginY = 66;
	public Paint textPaint;

	public Bitmap resultBottom;
	public Bitmap less60;
	public Bitmap morethan60;

	/**
	 * Answer buttons carrying indexes 1, 2 and 3; setSolution swaps their images for each
	 * question.
	 */
	SolutionButton solutionBt1;
	SolutionButton solutionBt2;
	SolutionButton solutionBt3;

	public QuestionPage(MySurfaceView mySurfaceView) {
		this.mySurfaceView = mySurfaceView;

		init();

	}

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
		// Marker i sits in column i % 15 and row i / 15. For example, i = 17 lands at x = 10 +
		// 2*30 = 70 and y = 66 + 1*30 = 96 before scaleD, so the 29 slots make one row of 15 and
		// one of 14.
		for (int i = 0; i < results.length; i++) {
			if (results[i] == 0) {
				canvas.drawBitmap(noanswer, getRelativeX(resultbeginX + i % 15
						* resultintervalX), getRelativeY(resultbeginY + i / 15
						* resultintervalY), paint);
			} else if (results[i] == 1) {
				canvas.drawBitmap(correct, getRelativeX(resultbeginX + i % 15
						* resultintervalX), getRelativeY(resultbeginY + i / 15
						* resultintervalY), paint);
			} else if (results[i] == 2) {
				canvas.drawBitmap(error, getRelativeX(resultbeginX + i % 15
						* resultintervalX), getRelativeY(resultbeginY + i / 15
						* resultintervalY), paint);
			}
		}
		backBt.draw(canvas, paint);
		// The percentage is computed in float and truncated for display: 17 correct out of 29
		// gives 58.6, which is shown as 58 and falls below the 60 threshold. If nothing was
		// answered, 0/0 is NaN, which casts to 0 and fails the 60 test.
		if (ifshowscore) {
			paint.setTextSize(backGround.getWidth() / 10);
			canvas.drawBitmap(resultBottom, getRelativeX(26),
					getRelativeY(122), textPaint);
			textPaint.setColor(Color.RED);
			textPaint.setTextSize(resultBottom.getWidth() / 10);
			canvas.drawText((int) (correctCount * 100 / questionCount) + "分",
					getRelativeX(220), getRelativeY(180), textPaint);
			if (correctCount * 100 / questionCount >= 60) {
				canvas.drawBitmap(morethan60, getRelativeX(116),
						getRelativeY(236), paint);
				canvas.drawText("恭喜!成绩还不错哦!", getRelativeX(56), getRelativeY(238),
						textPaint);
			} else {
				canvas.drawBitmap(less60, getRelativeX(116), getRelativeY(236),
						paint);
				canvas.drawText("再学习一遍吧,加油!", getRelativeX(56), getRelativeY(238),
						textPaint);
			}
		} else {
			// While questions remain, the question image and the three answer buttons are drawn
			// over the answer frame.
			canvas.drawBitmap(backGround2, getRelativeX(48), getRelativeY(154),
					paint);
			canvas.drawBitmap(currentPage, getRelativeX(33), getRelativeY(124),
					paint);
			solutionBt1.draw(canvas, paint);
			solutionBt2.draw(canvas, paint);
			solutionBt3.draw(canvas, paint);
		}
		canvas.restore();
	}

	public void logic() {

	}

	/**
	 * Touches are mapped to background pixels as on the other screens. In the score view only the
	 * back button responds.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int event_x = (int) event.getX(); // 取得View上的点击坐标
		int event_y = (int) event.getY();

		int point_x = event_x; // 游戏中的对应坐标
		int point_y = event_y - (int) GameConfig.translateY;

		if (ifshowscore) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH))
					backBt.setPress(true);
				else
					backBt.setPress(false);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				backBt.setPress(false);
				if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH)) {
					GameConfig.gameState = GameConfig.GAME_MENU;
				}
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (solutionBt1.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH))
					solutionBt1.setPress(true);
				else
					solutionBt1.setPress(false);
				if (solutionBt2.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH))
					solutionBt2.setPress(true);
				else
					solutionBt2.setPress(false);
				if (solutionBt3.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH))
					solutionBt3.setPress(true);
				else
					solutionBt3.setPress(false);
				if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH))
					backBt.setPress(true);
				else
					backBt.setPress(false);

			}

			// Each answer counts one question and writes 1 (right) or 2 (wrong) at slot
			// questionCount - 1, so the first answer goes to index 0. It then loads the next
			// question and reshuffles the answers. results has 29 slots, so a run can record at
			// most 29 answers.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				solutionBt1.setPress(false);
				solutionBt2.setPress(false);
				solutionBt3.setPress(false);
				backBt.setPress(false);
				if (solutionBt1.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH)) {
					questionCount++;
					if (solutionBt1.getIndex() == rightIndex) {
						mySurfaceView.playSound("answer_right");
						results[(int) (questionCount - 1)] = 1;
						correctCount++;
					} else {
						mySurfaceView.playSound("answer_error");
						results[(int) (questionCount - 1)] = 2;
					}
					setCurrentPage();
					setSolution();
				}
				if (solutionBt2.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH)) {
					questionCount++;
					if (solutionBt2.getIndex() == rightIndex) {
						mySurfaceView.playSound("answer_right");
						results[(int) (questionCount - 1)] = 1;
						correctCount++;
					} else {
						mySurfaceView.playSound("answer_error");
						results[(int) (questionCount - 1)] = 2;
					}
					setCurrentPage();
					setSolution();

				}
				if (solutionBt3.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH)) {
					questionCount++;
					if (solutionBt3.getIndex() == rightIndex) {
						mySurfaceView.playSound("answer_right");
						results[(int) (questionCount - 1)] = 1;
						correctCount++;
					} else {
						mySurfaceView.playSound("answer_error");
						results[(int) (questionCount - 1)] = 2;
					}
					setCurrentPage();
					setSolution();

				}
				// Leaving mid-quiz keeps the counts and results; only questionRestart clears them.
				if (backBt.pressCheck(point_x / GameConfig.scaleW, point_y
						/ GameConfig.scaleH)) {
					GameConfig.gameState = GameConfig.GAME_MENU;
				}
			}
		}
		return true;
	}

	/**
	 * The answer buttons get indexes 1 to 3. setSolution copies one of these into rightIndex, and
	 * onTouchEvent compares against it.
	 */
	public void init() {
		this.pageFactory = new PageFactory(mySurfaceView);

		this.backGround = BitmapFactory.decodeResource(
				mySurfaceView.getResources(), R.drawable.pagebg);
		this.backGround2 = BitmapFactory.decodeResource(
				mySurfaceView.getResources(), R.drawable.questionbottom);
		backBt = new GameButton2(mySurfaceView, R.drawable.backhome1,
				R.drawable.backhome2, getRelativeX(10), getRelativeY(10));

		solutionBt1 = new SolutionButton(mySurfaceView,
				R.drawable.solution_1, getRelativeX(12), getRelativeY(643), 1);
		solutionBt2 = new SolutionButton(mySurfaceView,
				R.drawable.solution_2, getRelativeX(167), getRelativeY(643), 2);
		solutionBt3 = new SolutionButton(mySurfaceView,
				R.drawable.solution_3, getRelativeX(321), getRelativeY(643), 3);

		error = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.error);
		correct = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.correct);
		noanswer = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.noanswer);

		textPaint = new Paint();

		resultBottom = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.resultbottom);
		less60 = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.less60);
		morethan60 = BitmapFactory.decodeResource(mySurfaceView.getResources(),
				R.drawable.morethan60);

	}

	public int getRelativeX(int x) {
		return (int) (GameConfig.scaleD * x);
	}

	public int getRelativeY(int y) {
		return (int) (GameConfig.scaleD * y);
	}

	/**
	 * When getAQuestion returns null, the previous question bitmap is put back into currentPage
	 * instead of being recycled, and the score view is turned on. Otherwise the old bitmap is
	 * recycled after the new one is in place.
	 */
	public void setCurrentPage() {
		if (this.currentPage != null) {
			this.currentPageTemp = this.currentPage;
		}
		this.currentPage = this.pageFactory.getAQuestion();

		if (this.currentPage == null) {
			this.currentPage = this.currentPageTemp;
			ifshowscore = true;

		} else if (this.currentPageTemp != null) {
			Common.bitmapRecycle(currentPageTemp);
		}

	}

	/**
	 * Resets the score view flag, both counters and every result slot to 0 (unanswered), then has
	 * the factory rebuild its question library for a fresh run.
	 */
	public void questionRestart() {
		ifshowscore = false;
		questionCount = 0;
		correctCount = 0;
		for (int i = 0; i < results.length; i++) {
			results[i] = 0;
		}
		pageFactory.initQuestionLib();
	}

	/**
	 * Picks 0, 1 or 2 at random to choose which button gets the right image. The other two get
	 * solutionError[0] and solutionError[1] in button order, so that array needs at least two
	 * entries. Nothing changes while the score view is shown.
	 */
	public void setSolution() {
		if (ifshowscore == false) {
			int rand = new Random().nextInt(3);
			Bitmap solutionRight = pageFactory.getSolutionRight();
			Bitmap[] solutionError = pageFactory.getSolutionError();
			if (rand == 0) {
				rightIndex = solutionBt1.getIndex();
				solutionBt1.replaceImg(solutionRight);
				solutionBt2.replaceImg(solutionError[0]);
				solutionBt3.replaceImg(solutionError[1]);

			} else if (rand == 1) {
				rightIndex = solutionBt2.getIndex();
				solutionBt1.replaceImg(solutionError[0]);
				solutionBt2.replaceImg(solutionRight);
				solutionBt3.replaceImg(solutionError[1]);

			} else if (rand == 2) {
				rightIndex = solutionBt3.getIndex();
				solutionBt1.replaceImg(solutionError[0]);
				solutionBt2.replaceImg(solutionError[1]);
				solutionBt3.replaceImg(solutionRight);

			}
		}
	}
}
