/*
 * Two service queries: ServiceErrorEventFlags fixes the first at true and reads a flag for the
 * second.
 */
package com.calvotro.daysmatter;

public interface ServiceFlags {
    boolean isServiceEnabled();

    boolean isErrorEventLoggingEnabled();
}
