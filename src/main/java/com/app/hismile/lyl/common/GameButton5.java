/*
 * A single-image button that shows its pressed state by drawing at half alpha. type is a free
 * integer that subclasses read.
 */
package com.app.hismile.lyl.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A button with one image, drawn half transparent while it is pressed.
 */
public class GameButton5 extends GameButton2 {

	public int type;

	public GameButton5(View view, int id, int x, int y, int type) {
		super(view, id, id, x, y);
		this.type = type;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int alpha = paint.getAlpha();
		paint.setAlpha(isPress ? 128 : 255);
		canvas.drawBitmap(upImg, x, y, paint);
		// Restores the shared paint's alpha so later draws with the same paint stay opaque.
		paint.setAlpha(alpha);
	}
}
