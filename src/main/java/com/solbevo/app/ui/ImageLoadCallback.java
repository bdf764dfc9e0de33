/*
 * Places a loaded image into the matching ImageView inside the given container, finding the view
 * by the tag that was used when the load was requested. If that view is no longer in the
 * container, or loading produced no drawable, the call does nothing.
 */
package com.solbevo.app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevo.app.image.ImageCallback;

/**
 * Callback for image loading.
 */
final class ImageLoadCallback implements ImageCallback {

    ImageLoadCallback(MaxAppScreen screen, LinearLayout container) {
        this.appScreen = screen;
        this.container = container;
    }

    private final MaxAppScreen appScreen;
    private final LinearLayout container;

    @Override
    public final void onImageLoaded(Object target, String imageUrl, Drawable drawable) {
        ImageView imageView = (ImageView) container.findViewWithTag(target);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
