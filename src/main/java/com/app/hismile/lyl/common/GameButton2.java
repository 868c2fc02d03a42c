/*
 * An image button that draws its down image while pressed and hit-tests against the bounds of the
 * up image. Callers set isPress from touch events and call draw on every frame.
 */
package com.app.hismile.lyl.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A button with an image for each state: the down image is drawn while it is pressed.
 */
public class GameButton2 {

	public Bitmap upImg;
	public Bitmap downImg;
	public int x;
	public int y;
	public boolean isPress = false;

	public GameButton2(View view, int upId, int downId, int x, int y) {
		this.upImg = BitmapFactory.decodeResource(view.getResources(), upId);
		// Passing the same id twice shares one decoded bitmap instead of decoding it a second
		// time.
		this.downImg = (downId == upId) ? upImg
				: BitmapFactory.decodeResource(view.getResources(), downId);
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(isPress ? downImg : upImg, x, y, paint);
	}

	/**
	 * True when the point lies inside the image's rectangle at x, y.
	 */
	public boolean pressCheck(float pointX, float pointY) {
		// Edges count as inside: an image 100 pixels wide at x 20 accepts x from 20 through 120.
		return pointX >= x && pointX <= x + upImg.getWidth() && pointY >= y
				&& pointY <= y + upImg.getHeight();
	}

	public void setPress(boolean isPress) {
		this.isPress = isPress;
	}
}
