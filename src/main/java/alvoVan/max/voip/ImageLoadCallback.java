/*
 * Image-loading callback that shows a loaded picture, cropped round, as the background of the
 * ImageView it was built with.
 */
package alvoVan.max.voip;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solbevo.app.image.ImageCallback;
import com.solbevo.app.util.BitmapUtil;
import com.solbevo.app.util.ImageUtil;
import com.solbevo.app.util.LogUtil;

final class ImageLoadCallback
    implements ImageCallback
{
    ImageLoadCallback(VoipService service, ImageView imageView) {
        this.service = service;
        this.imageView = imageView;
    }

    final VoipService service;
    
    private final ImageView imageView;

    @Override
    public final void onImageLoaded(Object source, String url, Drawable drawable) {
        if (drawable != null) {
          // Converts the drawable to a bitmap, rounds it and wraps it back into a drawable,
          // because the background setter takes a drawable.
          this.imageView.setBackgroundDrawable(ImageUtil.toDrawable(BitmapUtil.toRoundBitmap(ImageUtil.toBitmap(drawable))));
        } else {
          // A null result is only logged, and the view keeps its current background.
          LogUtil.info("null ==== drawable");
        }
    }
}
