/*
 * An ImageView that shows bitmaps cropped to a circle through BitmapUtil.toRoundBitmap. When no
 * bitmap can be obtained from the source, it shows the image unchanged instead.
 */
package com.solbevo.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solbevo.app.util.BitmapUtil;

/**
 * 显示圆形头像
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundImageResource(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		// decodeResource returns null for resources it cannot decode as a bitmap, such as XML
		// drawables, so those are set without rounding.
		if (bitmap == null) {
			setImageResource(resId);
		} else {
			setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
		}
	}

	public void setRoundImageDrawable(Drawable drawable) {
		// Only bitmap-backed drawables can be rounded; any other drawable is shown as given.
		if (drawable instanceof BitmapDrawable) {
			setImageBitmap(BitmapUtil.toRoundBitmap(((BitmapDrawable) drawable).getBitmap()));
		} else {
			setImageDrawable(drawable);
		}
	}
}
