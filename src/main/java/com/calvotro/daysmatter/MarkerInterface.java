/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.calvotro.daysmatter;

public interface MarkerInterface {
}
