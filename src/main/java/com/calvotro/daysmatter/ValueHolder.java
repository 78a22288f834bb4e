/*
 * Mutable, serializable box for one value; toString prints the value, or "null" when unset.
 */
package com.calvotro.daysmatter;

import java.io.Serializable;

public final class ValueHolder<T> implements Serializable {

    public T value = null;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
