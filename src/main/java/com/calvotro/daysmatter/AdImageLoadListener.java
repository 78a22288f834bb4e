/*
 * Shows or hides the fragment's ad image depending on how an image load ends: completion makes it
 * visible, failure removes it from layout, and cancel and start events do nothing.
 */
package com.calvotro.daysmatter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class AdImageLoadListener implements ImageLoadingListener
{
    public final DateCalculateFragment fragment;

    public AdImageLoadListener(final DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onLoadingCancelled(String imageUri, View view)
    {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // mAdImage is read from the fragment at callback time, so a load finishing after the image
        // view is gone returns here instead of throwing.
        if (this.fragment.mAdImage == null)
            return;
        // On failure View.GONE hides it without leaving space.
        this.fragment.mAdImage.setVisibility(View.VISIBLE);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        if (this.fragment.mAdImage == null)
            return;
        this.fragment.mAdImage.setVisibility(View.GONE);
    }

    public void onLoadingStarted(String imageUri, View view)
    {
    }
}
