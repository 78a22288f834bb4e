/*
 * Flag implementation whose constructor unboxes value, so a null argument throws
 * NullPointerException.
 */
package com.calvotro.daysmatter;

public class BooleanFlag implements Flag {
    public BooleanFlag(Boolean value) {
        value.booleanValue();
    }

}
