/*
 * Empty marker interface; implementing it adds no methods or state.
 */
package com.calvotro.daysmatter;

public interface ResultMarker {
}
