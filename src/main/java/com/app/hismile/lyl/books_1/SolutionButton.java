/*
 * An answer button that reads GameButton5's type field as its index and replaces its single image
 * for each new question.
 */
package com.app.hismile.lyl.books_1;

import android.graphics.Bitmap;
import android.view.View;

import com.app.hismile.lyl.common.GameButton5;

/**
 * An answer button: it knows its place (index) and shows the answer image it is given.
 */
public class SolutionButton extends GameButton5 {

	public SolutionButton(View view, int id, int x, int y, int index) {
		super(view, id, x, y, index);
	}

	public int getIndex() {
		return type;
	}

	public void replaceImg(Bitmap img) {
		this.upImg = img;
	}
}
