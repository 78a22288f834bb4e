/*
 * Wraps a Number as a query argument; getValue returns it unchanged, with no conversion or null
 * check.
 */
package com.calvotro.daysmatter;

/** A Number query value (Realm's IntegerRealmAnyOperator). */
public class IntegerValue extends QueryArguments.Value {
    public final Number value;

    public IntegerValue(Number value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
