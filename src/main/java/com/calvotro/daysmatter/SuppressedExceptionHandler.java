/*
 * Attaches the second throwable to the first as a suppressed exception.
 */
package com.calvotro.daysmatter;

public class SuppressedExceptionHandler extends SuppressedExceptionBase {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
