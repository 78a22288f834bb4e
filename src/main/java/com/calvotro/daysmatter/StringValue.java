package com.calvotro.daysmatter;

/** A String query value (Realm's StringRealmAnyOperator). */
public class StringValue extends QueryArguments.Value {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
