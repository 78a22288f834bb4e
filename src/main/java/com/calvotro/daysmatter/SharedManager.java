package com.calvotro.daysmatter;

/**
 * The process-wide manager AppApplication makes once at start (double-checked under the class
 * lock); it holds no state of its own.
 */
public final class SharedManager {
    public static volatile SharedManager instance;
}
