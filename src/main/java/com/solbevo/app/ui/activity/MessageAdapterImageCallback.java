/*
 * Image callback for MessageListAdapter that puts a loaded avatar into the list row whose view
 * carries the matching tag.
 */
package com.solbevo.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.solbevo.app.image.ImageCallback;
import com.solbevo.app.ui.view.RoundImageView;

final class MessageAdapterImageCallback
    implements ImageCallback
{

    MessageAdapterImageCallback(MessageListAdapter messagelistadapter)
    {
        adapter = messagelistadapter;
    }

    @Override
    public final void onImageLoaded(Object tag, String url, Drawable drawable)
    {
        if(drawable != null)
        {
            // The tag is the row position that getView set. If no view in the list has it, or the
            // drawable is null, the image is dropped and, unlike the header callback, nothing is
            // cached.
            RoundImageView avatarView = (RoundImageView)adapter.app.listView.findViewWithTag(tag);
            if(avatarView != null)
            {
                avatarView.setRoundImageDrawable(drawable);
                return;
            }
        }
    }

    final MessageListAdapter adapter;
}
