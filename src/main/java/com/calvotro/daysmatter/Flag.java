/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.calvotro.daysmatter;

public interface Flag {
}
