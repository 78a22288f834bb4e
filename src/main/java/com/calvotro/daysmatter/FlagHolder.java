/*
 * A single process-wide boolean switch, false until some code sets it.
 */
package com.calvotro.daysmatter;

public class FlagHolder {

    public static boolean enabled = false;
}
