/*
 * Holds the paints and colors used to draw a shadow. One base color is expanded into medium, light
 * and clear variants with alphas 68, 20 and 0. The gradient color and position arrays are static
 * and shared by every instance. setShadowColor can be called again to recompute the variants and
 * shadowPaint's color.
 */
package com.calvotro.daysmatter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowPaints {

    /**
     * This array and cornerShadowColors start zero-filled, and any write to them is seen by all
     * instances.
     */
    public static final int[] edgeShadowColors = new int[3];
    // Positions in the edge shadow gradient.
    public static final float[] edgeShadowPositions = new float[]{0f, 0.5f, 1f};
    public static final int[] cornerShadowColors = new int[4];
    // Positions in the corner shadow gradient.
    public static final float[] cornerShadowPositions = new float[]{0f, 0f, 0.5f, 1f};

    public int mediumShadowColor;
    public int clearShadowColor;
    public int lightShadowColor;
    public final Path shadowPath = new Path();

    public Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint edgePaint;

    public ShadowPaints() {
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        // Dithered fill paint; edgePaint is copied from it only after the style is set, so it
        // inherits both the style and the flag.
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    public void setShadowColor(int shadowColor) {
        mediumShadowColor = ColorUtils.withAlpha(shadowColor, 68);
        lightShadowColor = ColorUtils.withAlpha(shadowColor, 20);
        clearShadowColor = ColorUtils.withAlpha(shadowColor, 0);
        // shadowPaint always carries the medium variant.
        shadowPaint.setColor(mediumShadowColor);
    }

}
