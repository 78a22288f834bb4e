package com.calvotro.daysmatter;

/** A null query value (Realm's NullRealmAnyOperator). */
public class NullValue extends QueryArguments.Value {
    @Override
    public Object getValue() {
        return null;
    }
}
