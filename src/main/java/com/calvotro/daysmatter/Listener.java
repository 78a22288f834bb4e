/*
 * Empty interface declaring no methods; implementers take on no obligations.
 */
package com.calvotro.daysmatter;

public interface Listener {
}
