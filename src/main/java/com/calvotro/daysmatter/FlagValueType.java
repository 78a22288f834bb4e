/*
 * Lists the kinds of value a flag can hold and pairs each kind with its default value.
 */
package com.calvotro.daysmatter;

public enum FlagValueType {
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0d),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteStrings.EMPTY),
    /**
     * ENUM and MESSAGE have no default, so defaultValue is null for both.
     */
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    FlagValueType(Object obj) {
        defaultValue = obj;
    }
}
