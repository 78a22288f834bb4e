/*
 * Declares a single boolean query, isActive, for implementers to answer.
 */
package com.calvotro.daysmatter;

public interface BooleanFlag2 {
    boolean isActive();
}
