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
    public final void onImageLoaded(Object imageView, String imageUrl, Drawable drawable) {
        ImageView imageViewById = (ImageView) container.findViewWithTag(imageView);
        if (imageViewById != null && drawable != null) {
            imageViewById.setImageDrawable(drawable);
        }
    }
}
