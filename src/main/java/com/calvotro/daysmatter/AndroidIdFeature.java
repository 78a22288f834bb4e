/*
 * Single-method contract that AndroidIdDeleteFlag answers from its boolean flag.
 */
package com.calvotro.daysmatter;

public interface AndroidIdFeature {
    boolean isAndroidIdDeleteEnabled();
}
