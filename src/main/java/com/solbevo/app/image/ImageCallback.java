package com.solbevo.app.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onImageLoaded(Object target, String url, Drawable drawable);
}
