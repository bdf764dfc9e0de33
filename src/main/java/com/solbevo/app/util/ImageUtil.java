/*
 * Converts between Drawable and Bitmap. The Bitmap-to-Drawable direction uses the application's
 * resources, so screen density is applied.
 */
package com.solbevo.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import alvoVan.max.project.im.MaxApplication;

/**
 * Drawable与Bitmap互转
 */
public final class ImageUtil {

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn into a new ARGB bitmap of their intrinsic size. A drawable
		// that reports no size (-1) gets 1 by 1 instead.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(MaxApplication.getInstance().getResources(), bitmap);
	}
}
