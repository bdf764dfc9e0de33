package com.solbevo.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.ImageCallback;
import com.solbevo.app.ui.view.RoundImageView;

import alvoVan.max.project.im.MaxApplication;

/**
 * Puts an avatar loaded for the message header into its view.
 */
final class MessageImageLoadCallback
    implements ImageCallback
{

    MessageImageLoadCallback(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final void onImageLoaded(Object obj, String s, Drawable drawable)
    {
        // A null drawable or a view no longer in the header is ignored. Only drawables that are
        // shown get cached.
        if(drawable != null)
        {
            RoundImageView roundimageview = (RoundImageView)app.headerLayout.findViewWithTag(obj);
            if(roundimageview != null)
            {
                roundimageview.setRoundImageDrawable(drawable);
                MaxApplication.getInstance().imageCache.put(s, drawable);
                return;
            }
        }
    }

    final HBComMessageApp app;
}
