/*
 * Stores every loaded image as the application-wide avatar drawable, ignoring the target and url
 * it was loaded for.
 */
package com.solbevo.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.ImageCallback;

import alvoVan.max.project.im.MaxApplication;

/**
 * 登录后下载的头像
 */
final class HeadPicLoadCallback implements ImageCallback {

	@Override
	public void onImageLoaded(Object target, String url, Drawable drawable) {
		MaxApplication.getInstance().setAvatarDrawable(drawable);
	}
}
