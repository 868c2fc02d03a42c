/*
 * Recycles a bitmap, skipping null or already recycled ones.
 */
package com.app.hismile.lyl.common;

import android.graphics.Bitmap;

public class Common {

	public static void bitmapRecycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
