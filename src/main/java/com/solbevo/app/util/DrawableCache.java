/*
 * Maps URLs to soft references to drawables in a concurrent map, so the garbage collector may drop
 * entries under memory pressure. Loading is passed on to DrawableManager.loadImage.
 */
package com.solbevo.app.util;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.DrawableManager;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已加载图片的软引用缓存，图片由 DrawableManager 从本地文件或网络取得
 */
final class DrawableCache {

	final Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	static Drawable loadDrawable(String url) {
		return DrawableManager.loadImage(url);
	}
}
