/*
 * Unchecked exception that carries only a message string.
 */
package com.calvotro.daysmatter;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(final String message) {
        super(message);
    }
}
