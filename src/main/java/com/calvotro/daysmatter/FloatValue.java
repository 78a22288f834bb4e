/*
 * Mutable serializable holder for a single float, printed via String.valueOf.
 */
package com.calvotro.daysmatter;

import java.io.Serializable;

public final class FloatValue implements Serializable {
    public float value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
