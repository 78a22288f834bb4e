package com.calvotro.daysmatter;

/**
 * Empty marker interface that declares no methods for implementers.
 */
public interface FlagMarker {
}
