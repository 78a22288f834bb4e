/*
 * Loads an image through Universal Image Loader and sets it on the given view, blocking the
 * calling thread until the bitmap is ready.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ThumbnailLoader implements ShareImageItem.ImageLoader
{

    @Override
    public void loadImage(final ImageView imageView, final String coverImage)
    {
        final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(coverImage, null, null);
        // A failed load yields null, which clears the view's image.
        imageView.setImageBitmap(bitmap);
    }

}
