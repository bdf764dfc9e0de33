package com.solbevo.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final DrawableManager manager;
	private final ImageCallback callback; 
    private final Object target;
    private final String url;
    
    CallbackHandler(DrawableManager manager, ImageCallback callback, Object target, String url) {
        this.manager = manager;
        this.callback = callback;
        this.target = target;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        callback.onImageLoaded(target, url, (Drawable) message.obj);
    }

}
