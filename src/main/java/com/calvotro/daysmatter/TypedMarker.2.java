package com.calvotro.daysmatter;

/**
 * Generic marker interface; it declares no methods.
 */
public interface TypedMarker<T> {
}
