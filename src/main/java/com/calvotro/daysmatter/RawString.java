/*
 * Wraps a string that AppLogger.formatObject returns unchanged in both formats.
 */
package com.calvotro.daysmatter;

public final class RawString {

    public final String value;

    public RawString(final String value) {
        this.value = value;
    }
}
