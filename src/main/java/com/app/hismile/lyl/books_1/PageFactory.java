/*
 * Serves the reading pages and quiz questions of the current category from the app's assets.
 * Reading keeps a static page number, which getNextPage and getPrePage keep within
 * 1..getPageTotal. A quiz round calls initQuestionLib once, then getAQuestion for each question,
 * followed by the two solution methods, which use the question kept by the last getAQuestion. A
 * missing folder or file gives an empty list or a null bitmap instead of an exception.
 */
package com.app.hismile.lyl.books_1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads the pictures from assets: the pages of the reading mode (category/n.png), the quiz's
 * questions (dogQuestion/n.png) and the answers to each (dogAnswer/n/right.png, error1.png and
 * error2.png).
 */
public class PageFactory {

	// asset folder of the current category
	public static String currentCategory = "dogLanguage";
	// reading position, from 1
	public static int currentPage = 1;

	MySurfaceView mySurfaceView;

	// the folder of the round's questions, those not asked yet, and the one asked last
	String questionFolder;
	List<String> questionLib = new ArrayList<String>();
	String question;

	public PageFactory(MySurfaceView mySurfaceView) {
		this.mySurfaceView = mySurfaceView;
	}

	public int getPageTotal() {
		// The total is the number of entries in the category folder; three files give pages 1 to
		// 3.
		return list(currentCategory).length;
	}

	public Bitmap getCurrentPage() {
		return load(currentCategory + "/" + currentPage + ".png");
	}

	public Bitmap getNextPage() {
		// On the last page the number stays the same and that page is loaded again.
		if (currentPage < getPageTotal()) {
			currentPage++;
		}
		return getCurrentPage();
	}

	public Bitmap getPrePage() {
		if (currentPage > 1) {
			currentPage--;
		}
		return getCurrentPage();
	}

	/**
	 * Starts a round over every question of the category, at most 29 (the size of
	 * QuestionPage.results), in random order.
	 */
	public void initQuestionLib() {
		questionFolder = currentCategory;
		// The list is copied into an ArrayList because Arrays.asList has a fixed size, and the
		// remove calls below need to shrink it.
		questionLib = new ArrayList<String>(Arrays.asList(list(questionFolder)));
		Collections.shuffle(questionLib);
		// With 35 entries, the six at the end are dropped after the shuffle, which leaves a random
		// 29.
		while (questionLib.size() > 29) {
			questionLib.remove(29);
		}
	}

	/**
	 * The next question's image, or null when none is left.
	 */
	public Bitmap getAQuestion() {
		if (questionLib.isEmpty()) {
			return null;
		}
		// Strips the extension to keep the bare name, so "7.png" becomes "7", which also names the
		// answer folder.
		question = questionLib.remove(0).replace(".png", "");
		return load(questionFolder + "/" + question + ".png");
	}

	public Bitmap getSolutionRight() {
		return load("dogAnswer/" + question + "/right.png");
	}

	public Bitmap[] getSolutionError() {
		return new Bitmap[] { load("dogAnswer/" + question + "/error1.png"),
				load("dogAnswer/" + question + "/error2.png") };
	}

	String[] list(String folder) {
		try {
			return mySurfaceView.getContext().getAssets().list(folder);
		} catch (IOException e) {
			return new String[0];
		}
	}

	Bitmap load(String path) {
		try (InputStream in = mySurfaceView.getContext().getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
