/*
 * An empty interface; implementing it adds no methods to a class.
 */
package com.calvotro.daysmatter;

public interface MarkerInterfaceA {
}
