/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.calvotro.daysmatter;

public interface PickerMarker {
}
