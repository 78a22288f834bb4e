/*
 * Two-argument callback over untyped objects that returns an untyped result.
 */
package com.calvotro.daysmatter;

public interface PairCallback {
    Object apply2(Object obj, Object obj2);
}
