/*
 * CornerSize proportional to the height of the bounds, calculated as the stored ratio times
 * bounds.height(). Equality and hashing depend on the ratio alone.
 */
package com.calvotro.daysmatter;

import android.graphics.RectF;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSize {

    public final float ratio;

    public RelativeCornerSize(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        final float size = this.ratio;
        // Width is never used: a ratio of 0.5 on bounds 100 wide and 40 tall gives 20.
        return bounds.height() * size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RelativeCornerSize)) return false;

        final RelativeCornerSize other = (RelativeCornerSize) o;
        return !(this.ratio != other.ratio);
    }

    @Override
    public int hashCode() {
        final Object[] PRIME = new Object[]{this.ratio};
        return Arrays.hashCode(PRIME);
    }

}
