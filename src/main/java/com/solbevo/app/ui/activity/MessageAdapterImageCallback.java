package com.solbevo.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.ImageCallback;
import com.solbevo.app.ui.view.RoundImageView;

/**
 * Puts a loaded avatar into the list row tagged with its position.
 */
final class MessageAdapterImageCallback
    implements ImageCallback
{

    MessageAdapterImageCallback(MessageListAdapter messagelistadapter)
    {
        adapter = messagelistadapter;
    }

    @Override
    public final void onImageLoaded(Object obj, String s, Drawable drawable)
    {
        // If the row has scrolled off, nothing is found and the image is dropped. Unlike the
        // header callback, this one does not cache.
        if(drawable != null)
        {
            RoundImageView roundimageview = (RoundImageView)adapter.app.listView.findViewWithTag(obj);
            if(roundimageview != null)
            {
                roundimageview.setRoundImageDrawable(drawable);
                return;
            }
        }
    }

    final MessageListAdapter adapter;
}
