package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers. Written from its callers (the pattern lock view scales its dot and line images);
 * holds only the members they use.
 */
public class BitmapUtils {

    /** The bitmap scaled by the same factor in both directions. */
    public static Bitmap zoom(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
