package com.solbevo.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.solbevo.app.util.LogUtil;

/**
 * 加载图片的线程
 */
class ImageLoadThread extends Thread
{
	final DrawableManager manager;
	private final String url;
	private final Handler handler;

	ImageLoadThread(DrawableManager manager, String url, Handler handler)
	{
		this.manager = manager;
		this.url = url;
		this.handler = handler;
	}

	public void run()
	{
		Drawable drawable = null;
		// 先从缓存里获取
		CacheEntry cacheEntry = DrawableManager.cache.get(url);
		if (cacheEntry != null)
		{
			drawable = cacheEntry.drawable;
			LogUtil.info("DrawableManager", "from the cache: " + url);
		}
		// 缓存不存在则从本地文件或网络获取
		if (drawable == null)
		{
			LogUtil.info("DrawableManager", "this image without the cache, then getting by the " + url);
			drawable = DrawableManager.loadImage(url);
			LogUtil.info("DrawableManager", "the end of downloading");
		}

		// loadImage后，回调
		if (drawable != null)
		{
			handler.sendMessage(handler.obtainMessage(0, drawable));
		}
	}
}
