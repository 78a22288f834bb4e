/*
 * Draws a circular progress ring over a grey full circle, with an optional icon centred inside
 * that fills from the bottom in step with the ring. setCurrentAngle sets the sweep in degrees,
 * capped at 360, and the caller invalidates to redraw. onMeasure sizes the ring to the view minus
 * padding and rebuilds the gradient shader. The icon is decoded from a resource on a later
 * main-thread pass, so it appears only after that posted task runs.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.calvotro.clover_common.ViewHelper;

public class ArcView extends View {

    /**
     * Last colour passed to setColor; both paints receive the same value.
     */
    public int color;
    public Paint progressPaint;
    public Paint backgroundPaint;
    public Paint iconPaint;

    public int padding;
    public RectF arcRect;
    public Bitmap bitmapIcon;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 90 starts the sweep at the bottom.
     */
    public int startAngle = 90;
    public int currentAngle = 0;
    public Matrix matrix = new Matrix();
    public int bitmapSize;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#2091DD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ViewHelper.dp2px(4));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#DBDBDB"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(ViewHelper.dp2px(4));

        iconPaint = new Paint();
        // SRC_ATOP draws the fill rectangle only where the icon's pixels already are, tinting just
        // that part of the icon.
        iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        iconPaint.setColor(Color.parseColor("#2091DD"));

        // The software layer lets the SRC_ATOP transfer mode blend against the icon just drawn on
        // this view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Padding is read once here, from the left side only, and applied to all four sides of the
        // ring rectangle.
        padding = getPaddingLeft();
        arcRect = new RectF();

    }

    public Bitmap getBitmapIcon() {
        return bitmapIcon;
    }

    public int getColor() {
        return color;
    }

    public int getCurrentAngle() {
        return currentAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        canvas.drawArc(arcRect, startAngle, currentAngle, false, progressPaint);
        if (bitmapIcon != null) {
            //画背景图
            canvas.drawBitmap(bitmapIcon, (getMeasuredWidth() - bitmapSize) / 2, (getMeasuredHeight() - bitmapSize) / 2, progressPaint);
            //画前景图
            int height = (int) ((float) currentAngle / 360 * bitmapSize);
            // The rectangle spans the icon's width and its bottom height pixels, e.g. 180° of a
            // 48px icon fills the lower 24px.
            canvas.drawRect((getMeasuredWidth() - bitmapSize) / 2, (getMeasuredHeight() - bitmapSize) / 2 + bitmapSize - height,
                    (getMeasuredWidth() - bitmapSize) / 2 + bitmapSize, (getMeasuredHeight() - bitmapSize) / 2 + bitmapSize, iconPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        arcRect.left = padding;
        arcRect.top = padding;
        arcRect.right = getMeasuredWidth() - padding;
        arcRect.bottom = getMeasuredHeight() - padding;
        // These are half the ring rectangle's size; adding padding gives the centre in view
        // coordinates.
        float center_x = (arcRect.right - arcRect.left) / 2;
        float center_y = (arcRect.bottom - arcRect.top) / 2;
        SweepGradient sweepGradient = new SweepGradient(center_x + padding, center_y + padding, Color.parseColor("#55a9f6"), Color.parseColor("#2d86d9"));
        // A SweepGradient begins at 3 o'clock; rotating it 90 degrees about the centre lines its
        // start up with startAngle at the bottom.
        matrix.setRotate(90, center_x + padding, center_y + padding);
        sweepGradient.setLocalMatrix(matrix);
        // A shader on the paint overrides its colour when drawing, so after measuring the ring
        // shows the gradient rather than the setColor value.
        progressPaint.setShader(sweepGradient);
    }

    public ArcView setBitmapIcon(Bitmap bitmapIcon) {
        this.bitmapIcon = bitmapIcon;
        return this;
    }

    public ArcView setBitmapIconResourse(final int bitmapIconId) {
        // Decoding is posted to the view's message queue, and bitmapSize takes the decoded width,
        // which is also used as the icon's height.
        post(new Runnable() {
            @Override
            public void run() {
                bitmapIcon = BitmapFactory.decodeResource(getResources(), bitmapIconId);
                bitmapSize = bitmapIcon.getWidth();
            }
        });
        return this;
    }

    public ArcView setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
        iconPaint.setColor(color);
        return this;
    }

    public ArcView setCurrentAngle(int currentAngle) {
        // Values above 360 are capped, but negative values pass through unchanged.
        this.currentAngle = currentAngle > 360 ? 360 : currentAngle;
        return this;
    }
}
