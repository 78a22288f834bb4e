/*
 * Holds a single int constant, VIEW_TYPE, for other classes to read.
 */
package com.calvotro.daysmatter.models;

public final class BigDateModelKt {
    public static final int VIEW_TYPE = 2131558612;
}
