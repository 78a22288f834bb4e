/*
 * MessageError subtype that only passes its message string to the parent constructor.
 */
package com.calvotro.daysmatter;

public final class SpecificMessageError extends MessageError {
    public SpecificMessageError(String str) {
        super(str);
    }

}
