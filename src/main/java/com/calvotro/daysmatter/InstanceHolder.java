/*
 * Exposes one shared instance through the static INSTANCE field, created when the class loads.
 */
package com.calvotro.daysmatter;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
