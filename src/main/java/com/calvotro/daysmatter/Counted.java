/*
 * Contract for types that report an integer count through their single count method.
 */
package com.calvotro.daysmatter;

public interface Counted {
    public abstract int count();
}
