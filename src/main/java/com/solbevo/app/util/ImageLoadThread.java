/*
 * Loads the drawable for one URL on its own thread. It stores the drawable in the shared
 * DrawableCache as a soft reference keyed by the URL, then posts it to the handler as a message
 * with what 0 and the drawable as obj.
 */
package com.solbevo.app.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;

/**
 * 加载图片，新开线程
 */
final class ImageLoadThread extends Thread {

    private final Handler handler;
    private final String url;
    
    final DrawableCache cache;

    ImageLoadThread(DrawableCache cache, String url, Handler handler) {
    	super();
        this.cache = cache;
    	this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable d = DrawableCache.loadDrawable(this.url);

        // Whatever loadDrawable returned is cached and sent unchanged. The soft reference lets the
        // garbage collector reclaim the image when memory runs short.
        this.cache.imageCache.put(this.url, new SoftReference<Drawable>(d));
        this.handler.sendMessage(this.handler.obtainMessage(0, d));
    }
}
