/*
 * Interface, extending BaseMarker, for types that report a target Class object.
 */
package com.calvotro.daysmatter;

public interface ClassProvider extends BaseMarker {
    Class<?> getTargetClass();
}
