package com.calvotro.daysmatter;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Pan and pinch-zoom of the picture in an ImageView, through its image matrix: a base matrix fits
 * the drawable by the scale type, and the user's scale and offset sit in mSuppMatrix on top of it.
 * The offsets are kept so that the picture covers the view wherever it is larger than the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** Set by the edit-background screen; the attacher calls nothing on it. */
    public interface OnMatrixChangedListener {
    }

    private WeakReference<ImageView> mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    public final Matrix mSuppMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /** The drawable the base matrix was last worked out for. */
    private Drawable mBaseDrawable;
    public ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    public boolean mZoomEnabled = true;
    public OnMatrixChangedListener mMatrixChangeListener;
    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The picture is drawn through the image matrix.
        if (!(imageView instanceof ScalableImageView) && !ImageView.ScaleType.MATRIX.equals(imageView.getScaleType())) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The scale stays between the minimum and maximum scales.
                if ((scale < mMaxScale || factor < 1.0f) && (scale > mMinScale || factor > 1.0f)) {
                    factor = Math.max(mMinScale / scale, Math.min(mMaxScale / scale, factor));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
        updateBaseMatrix(imageView.getDrawable());
    }

    /** Null once cleaned up or when the view is gone. */
    public ImageView getImageView() {
        return mImageView == null ? null : mImageView.get();
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Scales the picture about (focalX, focalY) of the view; the change is shown at once. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        refreshBase(imageView);
        mSuppMatrix.setScale(scale, scale, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public void setImageViewMatrix(Matrix matrix) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setImageMatrix(matrix);
        }
    }

    /**
     * Works out the base matrix of the drawable for the view's size and mScaleType, and drops
     * the user's scale and offset.
     */
    public void updateBaseMatrix(Drawable drawable) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        computeBaseMatrix(imageView, drawable);
        mSuppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * Moves the picture back so it leaves no gap where it is larger than the view, and centres it
     * where it is smaller. False when there is nothing to place.
     */
    public boolean checkMatrixBounds() {
        ImageView imageView = getImageView();
        RectF rect = getDisplayRect(imageView);
        if (rect == null) {
            return false;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        mSuppMatrix.postTranslate(offsetFor(rect.left, rect.right, viewWidth), offsetFor(rect.top, rect.bottom, viewHeight));
        return true;
    }

    /** Detaches from the view; the attacher does nothing afterwards. */
    public void cleanup() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        mMatrixChangeListener = null;
        mImageView = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = getImageView();
        if (!mZoomEnabled || imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        refreshBase(imageView);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A new size needs a new base matrix.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            ImageView imageView = getImageView();
            if (imageView != null) {
                computeBaseMatrix(imageView, imageView.getDrawable());
                checkAndDisplayMatrix();
            }
        }
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            setImageViewMatrix(getDrawMatrix());
        }
    }

    /** The view's picture may have been replaced (an image loaded into it) since the base matrix was made. */
    private void refreshBase(ImageView imageView) {
        if (imageView.getDrawable() != mBaseDrawable) {
            computeBaseMatrix(imageView, imageView.getDrawable());
        }
    }

    private RectF getDisplayRect(ImageView imageView) {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private static float offsetFor(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }

    private void computeBaseMatrix(ImageView imageView, Drawable drawable) {
        mBaseDrawable = drawable;
        mBaseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        float scale;
        switch (mScaleType) {
            case CENTER:
                scale = 1.0f;
                break;
            case CENTER_CROP:
                scale = Math.max(widthScale, heightScale);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                break;
            case FIT_XY:
                mBaseMatrix.setScale(widthScale, heightScale);
                return;
            default:
                scale = Math.min(widthScale, heightScale);
                break;
        }
        mBaseMatrix.postScale(scale, scale);
        float dx = viewWidth - drawableWidth * scale;
        float dy = viewHeight - drawableHeight * scale;
        if (mScaleType == ImageView.ScaleType.FIT_START) {
            dx = 0;
            dy = 0;
        } else if (mScaleType != ImageView.ScaleType.FIT_END) {
            dx /= 2;
            dy /= 2;
        }
        mBaseMatrix.postTranslate(dx, dy);
    }
}
