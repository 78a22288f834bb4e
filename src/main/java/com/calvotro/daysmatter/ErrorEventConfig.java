/*
 * Pairs an enabled check with a long timeout getter, served through ErrorEventConfigSupplier.
 */
package com.calvotro.daysmatter;

public interface ErrorEventConfig {
    boolean isEnabled();

    long getTimeoutMillis();
}
