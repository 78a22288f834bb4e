/*
 * Mutable serializable holder for a single boolean, printed as "true" or "false".
 */
package com.calvotro.daysmatter;

import java.io.Serializable;

public final class BooleanValue2 implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
