/*
 * Image callback that shows a loaded avatar in the HBComMessageApp header entry carrying the
 * matching tag and caches it by URL.
 */
package com.solbevo.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.ImageCallback;
import com.solbevo.app.ui.view.RoundImageView;

import alvoVan.max.project.im.MaxApplication;

final class MessageImageLoadCallback
    implements ImageCallback
{

    MessageImageLoadCallback(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final void onImageLoaded(Object tag, String url, Drawable drawable)
    {
        // A null drawable or a missing view leaves both the view and the cache untouched.
        if(drawable != null)
        {
            // Only views inside the header layout are searched. A found view both shows the
            // drawable and stores it in the application image cache under its URL.
            RoundImageView avatarView = (RoundImageView)app.headerLayout.findViewWithTag(tag);
            if(avatarView != null)
            {
                avatarView.setRoundImageDrawable(drawable);
                MaxApplication.getInstance().imageCache.put(url, drawable);
                return;
            }
        }
    }

    final HBComMessageApp app;
}
