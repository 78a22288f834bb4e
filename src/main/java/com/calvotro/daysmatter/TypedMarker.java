package com.calvotro.daysmatter;

/**
 * Generic marker interface; it declares no methods.
 * Adds only a type parameter to BaseMarker and declares no members.
 */
public interface TypedMarker<T> extends BaseMarker {
}
