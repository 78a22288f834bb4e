/*
 * Checked exception whose constructor takes an integer status code.
 */
package com.calvotro.daysmatter;

public final class StatusCodeException extends Exception {
    public StatusCodeException(final int code) {
    }
}
