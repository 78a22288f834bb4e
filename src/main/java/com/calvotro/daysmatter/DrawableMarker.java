/*
 * Empty interface that declares no methods and serves only as a type tag.
 */
package com.calvotro.daysmatter;

public interface DrawableMarker {
}
