/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.calvotro.daysmatter;

public class EmptyMarker {
}
