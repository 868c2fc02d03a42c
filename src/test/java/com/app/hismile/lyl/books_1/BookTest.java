/*
 * Runs the book app in Robolectric with real graphics. Each test starts from the menu on page 1,
 * launches MainActivity through the Start helper, and taps fixed points. It then checks the game
 * state, the page number, quiz results, played sounds and pixel colors of the drawn frame.
 */
package com.app.hismile.lyl.books_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.hismile.lyl.common.GameConfig;
import com.mt.airad.AirAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.Start;
import your.app.hismile.lyl.dogbook.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// GameConfig and PageFactory keep static state, so it is reset before each launch;
		// otherwise one test's moves would carry into the next.
		GameConfig.gameState = GameConfig.GAME_MENU;
		PageFactory.currentPage = 1;
		controller = Start.launch();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private int pixel(int x, int y) {
		// Masks off alpha so that only the RGB value is compared.
		return Start.frame(activity).getPixel(x, y) & 0xffffff;
	}

	@Test
	public void startShowsTheMenuUnderTheBanner() {
		assertEquals(GameConfig.GAME_MENU, GameConfig.gameState);
		assertEquals(0x87ceeb, pixel(20, 100)); // menubg
		assertEquals(0x2e8b57, pixel(100, 430)); // learn
		assertEquals(0xe07020, pixel(100, 520)); // quiz
		AirAD banner = (AirAD) Start.layout(activity).getChildAt(1);
		// The banner, the layout's second child, sits at the top edge.
		assertEquals(0, banner.getTop());
	}

	@Test
	public void storeButtonsOpenTheirLinks() throws Exception {
		for (int type = 1; type <= 4; type++) {
			// Taps 115 pixels apart, at x 60, 175, 290 and 405, one tap for each link type.
			Start.tap(activity, 60 + 115 * (type - 1), 720);
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(GameConfig.getUri(type), intent.getData());
		}
	}

	@Test
	public void readingPagesThroughAndStopsAtBothEnds() throws Exception {
		int[] colors = { 0xf4a460, 0x9acd32, 0x40e0d0 };
		Start.tap(activity, 240, 460);
		assertEquals(GameConfig.PAGE, GameConfig.gameState);
		assertEquals(3, activity.mySurfaceView.contentPage.pageFactory.getPageTotal());
		// Three taps forward from page 1 with three pages give 2, then 3, then still 3 at the end.
		for (int page = 2; page <= 4; page++) {
			Start.tap(activity, 430, 770);
			assertEquals(Math.min(page, 3), PageFactory.currentPage);
		}
		assertEquals(colors[2], pixel(100, 200));
		// Three taps back give 2, then 1, then still 1.
		for (int page = 2; page >= 0; page--) {
			Start.tap(activity, 50, 770);
			assertEquals(Math.max(page, 1), PageFactory.currentPage);
		}
		assertEquals(colors[0], pixel(100, 200));
		Start.tap(activity, 60, 85);
		assertEquals(GameConfig.GAME_MENU, GameConfig.gameState);
	}

	@Test
	public void quizMarksEachAnswerAndScoresTheRound() throws Exception {
		QuestionPage quiz = activity.mySurfaceView.questionPage;
		Start.tap(activity, 240, 550);
		assertEquals(GameConfig.QUESTION, GameConfig.gameState);
		for (int i = 0; i < 3; i++) {
			// the first answer right, the others wrong
			int button = (i == 0) ? quiz.rightIndex : quiz.rightIndex % 3 + 1;
			Start.tap(activity, 85 + 155 * (button - 1), 768);
			// results marks 1 for a right answer and 2 for a wrong one.
			assertEquals(i == 0 ? 1 : 2, quiz.results[i]);
		}
		assertTrue(Shadows.shadowOf(activity.mySurfaceView.soundPool).wasResourcePlayed(
				R.raw.answer_right));
		assertTrue(Shadows.shadowOf(activity.mySurfaceView.soundPool).wasResourcePlayed(
				R.raw.answer_error));
		assertTrue(quiz.ifshowscore);
		// After three answers, the fourth result slot is still 0.
		assertEquals(0, quiz.results[3]);
		// One right answer out of three scores 33 of 100, which is under 60.
		assertEquals(0x4682b4, pixel(240, 500)); // less60: 33 of 100
		Start.tap(activity, 60, 85);
		assertEquals(GameConfig.GAME_MENU, GameConfig.gameState);
		// Returning to the menu also resets the reading page to 1.
		assertEquals(1, PageFactory.currentPage);
	}

	@Test
	public void unknownLinkTypeGetsTheDefaultLink() {
		// Link types outside 1 to 4 fall back to the default link.
		assertEquals(GameConfig.hismileUrl, GameConfig.getUri(0).toString());
		assertEquals(GameConfig.hismileUrl, GameConfig.getUri(5).toString());
		assertFalse(GameConfig.getUri(4).toString().equals(GameConfig.hismileUrl));
	}
}
