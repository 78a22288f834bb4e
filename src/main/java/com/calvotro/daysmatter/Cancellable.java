/*
 * Declares one no-argument cancel operation that every implementer must supply.
 */
package com.calvotro.daysmatter;

public interface Cancellable {
    void cancel();
}
