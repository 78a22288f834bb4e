/*
 * Holds one mutable static INSTANCE, null until some code assigns it.
 */
package com.calvotro.daysmatter;

public final class SingletonHolder {
    public static SingletonHolder INSTANCE;
}
