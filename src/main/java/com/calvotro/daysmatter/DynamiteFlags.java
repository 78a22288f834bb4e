/*
 * Holds the constant DEFAULT_FLAGS, which is 0, so OR-ing it into a value leaves that value
 * unchanged.
 */
package com.calvotro.daysmatter;

public class DynamiteFlags {
    public static final int DEFAULT_FLAGS = 0;

    static {
        DynamiteFlags.class.getClassLoader();
    }
}
