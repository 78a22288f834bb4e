/*
 * Wraps one Boolean, possibly null, and getValue hands it back unchanged as the query's value.
 */
package com.calvotro.daysmatter;

/** A Boolean query value (Realm's BooleanRealmAnyOperator). */
public class BooleanValue extends QueryArguments.Value {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
