package com.calvotro.daysmatter;

/**
 * Adds only a type parameter to BaseMarker and declares no members.
 */
public interface TypedMarker<T> extends BaseMarker {
}
