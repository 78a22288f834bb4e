/*
 * CornerSize that returns the same stored value whatever the bounds are. Equality and hashing
 * depend on that value alone.
 */
package com.calvotro.daysmatter;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {

    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // The bounds are never read, so any RectF, including null, gives the stored size.
        return this.size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FixedCornerSize)) return false;
        final FixedCornerSize other = (FixedCornerSize) o;
        // The double negation amounts to plain equality of the two sizes.
        return !(this.size != other.size);
    }

    @Override
    public int hashCode() {
        final Object[] PRIME = new Object[]{this.size};
        return Arrays.hashCode(PRIME);
    }

}
