/*
 * Empty marker interface; AppGlobals holds one as paymentMarker.
 */
package com.calvotro.daysmatter;

public interface PayMarker {
}
