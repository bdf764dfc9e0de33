/*
 * Binds contact avatars to image views. A placeholder is set at once and the view is tagged with
 * the avatar URL. The asynchronous DrawableManager load calls back here, and the fetched image is
 * applied only if the view's tag still equals that URL.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solbevo.app.R;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.image.ImageCallback;

/**
 * 联系人头像：先放默认头像，有头像地址时异步换上
 */
public final class AvatarLoader implements ImageCallback {

	private static AvatarLoader instance;

	public static synchronized AvatarLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AvatarLoader();
		}
		return instance;
	}

	/** options：未取到头像时用的图片id(Integer)，为null时用默认头像 */
	public void loadAvatar(ImageView view, Contact contact, Object options) {
		view.setImageResource(options instanceof Integer ? (Integer) options : R.drawable.contact_default_avatar);
		// The tag is set even when the URL is null or empty, so an older pending load for a reused
		// view no longer matches and is ignored.
		view.setTag(contact.iconUrl);
		if (contact.iconUrl != null && contact.iconUrl.length() > 0) {
			DrawableManager.getInstance().loadAsync(view, contact.iconUrl, this);
		}
	}

	public void onImageLoaded(Object target, String url, Drawable drawable) {
		ImageView view = (ImageView) target;
		// 行已被复用给别的联系人时不换
		if (url.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
