/*
 * Strategy that turns a shape's bounds into a single corner size.
 */
package com.calvotro.daysmatter;

import android.graphics.RectF;

public interface CornerSize {
    float getCornerSize(RectF bounds);

}
