/*
 * Holds the integer constant ZERO, assigned 0 in the static initializer.
 */
package com.calvotro.daysmatter;

public class Defaults {
    public static final int ZERO;

    static {
        ZERO = 0;
        System.getProperty("line.separator");
    }
}
