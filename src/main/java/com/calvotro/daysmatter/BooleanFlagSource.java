/*
 * Contract for a single on/off switch that is read on demand; InternalLimitsFlag implements it.
 */
package com.calvotro.daysmatter;

public interface BooleanFlagSource {
    boolean isEnabled();
}
