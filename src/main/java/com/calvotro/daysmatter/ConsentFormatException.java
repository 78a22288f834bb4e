/*
 * Unchecked exception that carries only a message string.
 */
package com.calvotro.daysmatter;

public final class ConsentFormatException extends RuntimeException {
    public ConsentFormatException(String message) {
        super(message);
    }
}
