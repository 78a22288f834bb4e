/*
 * Universal Image Loader displayer that sets the loaded bitmap, may fade the wrapped view in, and
 * then replaces the image with a drawable that paints the bitmap clipped to a rounded rectangle.
 * The only constructor sets all three fade flags to true, so loads from network, disc cache and
 * memory cache all fade. The nested drawable uses a BitmapShader whose matrix is rebuilt on each
 * bounds change, which stretches the bitmap to fill the view.
 */
package com.calvotro.daysmatter.ui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 带圆角的渐变的动画
 */
public class RoundedFadeInBitmapDisplayer implements BitmapDisplayer {

    public final int animationDuration;
    public final boolean fadeOnNetwork;
    public final boolean fadeOnDisc;
    public final boolean fadeOnMemory;
    public final int cornerRadius;
    public final int margin;

    /**
     * margin is fixed at 0, so bitmapRect covers the whole bitmap and contentRect covers the whole
     * bounds.
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadius, int animationDuration) {
        this.cornerRadius = cornerRadius;
        this.animationDuration = animationDuration;
        margin = 0;
        fadeOnNetwork = fadeOnDisc = fadeOnMemory = true;
    }

    /**
     * Animates {@link View} with "fade-in" effect
     *
     * @param view     view to animate
     * @param duration Duration of "fade-in" animation
     */
    public static void animate(View view, int duration) {
        // getWrappedView can return null, and in that case the fade is skipped and nothing else
        // changes.
        if (view != null) {
            // Alpha goes from fully transparent to opaque, fast at first and slowing near the end.
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(duration);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
        // Each load source is checked against its own flag, so turning off one flag would stop the
        // fade for that source only.
        if ((fadeOnNetwork && loadedFrom == LoadedFrom.NETWORK) || (fadeOnDisc && loadedFrom == LoadedFrom.DISC_CACHE) || (fadeOnMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animate(imageAware.getWrappedView(), animationDuration);
        }
        // The rounded drawable replaces the bitmap set just above. The fade runs on the view, so
        // it also covers this drawable.
        RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap, cornerRadius, margin);
        imageAware.setImageDrawable(roundedDrawable);
    }

    public static class RoundedDrawable extends Drawable {
        public final float radius;
        public final int margin;
        public final RectF contentRect = new RectF();

        public final RectF bitmapRect;
        public final Paint paint;
        public final BitmapShader shader;

        /**
         * radius comes in as an int and is stored as a float for drawRoundRect.
         */
        public RoundedDrawable(Bitmap bitmap, int radius, int margin) {
            this.radius = radius;
            this.margin = margin;

            // CLAMP repeats the edge pixels if the shader is ever sampled outside the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // The source rectangle leaves out a margin-wide band on each side. With margin 0 and a
            // 200x100 bitmap it is (0,0,200,100).
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(final Canvas canvas) {
            // contentRect stays empty until onBoundsChange has run, so nothing is painted before
            // the drawable gets bounds.
            canvas.drawRoundRect(contentRect, radius, radius, paint);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            contentRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            Matrix scaleToFit = new Matrix();
            // FILL scales each axis on its own, so the aspect ratio is not kept. For example,
            // bitmapRect (0,0,200,100) mapped onto contentRect (0,0,100,100) scales x by 0.5 and y
            // by 1.
            scaleToFit.setRectToRect(bitmapRect, contentRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(scaleToFit);
        }

        @Override
        public int getOpacity() {
            // The rounded corners leave pixels transparent, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
