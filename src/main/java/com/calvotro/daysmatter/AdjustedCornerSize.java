/*
 * Wraps another CornerSize and shifts its computed size by a constant, never letting the result go
 * below zero. Nested wrappers collapse when this one is built, so equality and hashing compare one
 * base size plus one summed adjustment.
 */
package com.calvotro.daysmatter;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerSize implements CornerSize {
    public final CornerSize wrapped;
    public final float adjustment;

    /**
     * For example, new AdjustedCornerSize(2, new AdjustedCornerSize(3, base)) stores base with an
     * adjustment of 5.
     */
    public AdjustedCornerSize(float adjustment, CornerSize wrapped) {
        // Flatten nested adjustments into a single wrapper.
        while (wrapped instanceof AdjustedCornerSize) {
            AdjustedCornerSize prev = (AdjustedCornerSize) wrapped;
            wrapped = prev.wrapped;
            adjustment += prev.adjustment;
        }
        this.wrapped = wrapped;
        this.adjustment = adjustment;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // The result is clamped at zero, so a base of 4 with an adjustment of -6 yields 0, not -2.
        return Math.max(0.0F, this.wrapped.getCornerSize(bounds) + this.adjustment);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AdjustedCornerSize)) {
            return false;
        } else {
            AdjustedCornerSize other = (AdjustedCornerSize) o;
            return this.wrapped.equals(other.wrapped) && this.adjustment == other.adjustment;
        }
    }

    @Override
    public int hashCode() {
        Object[] values = new Object[]{this.wrapped, this.adjustment};
        return Arrays.hashCode(values);
    }

}
