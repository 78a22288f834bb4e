/*
 * When the image loader finishes a bitmap, the bitmap is stored in the edit-background fragment.
 * Minimum, medium and maximum zoom scales are then derived from how the bitmap fits the target
 * view. They are pushed to the fragment's PhotoViewAttacher, which then zooms to the minimum scale
 * around the image view's centre. The start, failure and cancel callbacks do nothing, so a failed
 * load leaves the fragment's bitmap and scales unchanged.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BackgroundImageLoadCallback implements ImageLoadingListener {
    public final EditBackgroundFragment fragment;

    public BackgroundImageLoadCallback(EditBackgroundFragment editBackgroundFragment) {
        this.fragment = editBackgroundFragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.fragment.mBitmap = bitmap;
        // The float cast comes first, so the division is in floats. Taking the larger ratio scales
        // the bitmap until it covers the view. For example, a 1080x1920 view and a 540x1280 bitmap
        // give 2.0 and 1.5, so 2.0 is used. That makes mMidScale 12 and mMaxScale 20.
        float widthRatio = (float) view.getWidth() / bitmap.getWidth();
        float heightRatio = (float) view.getHeight() / bitmap.getHeight();
        // On a tie the height ratio is used, which gives the same value either way.
        if (!(widthRatio > heightRatio)) {
            widthRatio = heightRatio;
        }
        this.fragment.mMinScale = widthRatio;
        this.fragment.mMidScale = this.fragment.mMinScale * 5.0f;
        this.fragment.mMidScale += 2.0f;
        // mMaxScale is never below 10.
        this.fragment.mMaxScale = 10.0f;
        float maxScale = this.fragment.mMinScale * 10.0f;
        // The maximum becomes ten times the minimum only when that exceeds 10, which happens when
        // the minimum is above 1.
        if (maxScale > this.fragment.mMaxScale) {
            this.fragment.mMaxScale = maxScale;
        }
        PhotoViewAttacher photoAttacher = this.fragment.mPhotoViewAttacher;
        // Without an attacher, the scales stay stored on the fragment only.
        if (photoAttacher == null) {
            return;
        }
        photoAttacher.setMaximumScale(this.fragment.mMaxScale);
        this.fragment.mPhotoViewAttacher.setMediumScale(this.fragment.mMidScale);
        this.fragment.mPhotoViewAttacher.setMinimumScale(this.fragment.mMinScale);
        PhotoViewAttacher attacher = this.fragment.mPhotoViewAttacher;
        float scale = this.fragment.mMinScale;
        ImageView imageView = attacher.getImageView();
        if (imageView != null) {
            // Integer halves of the image view's right and bottom edges serve as the focal point,
            // and false applies the zoom without animation.
            attacher.setScale(scale, imageView.getRight() / 2, imageView.getBottom() / 2, false);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
