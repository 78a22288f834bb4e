package com.calvotro.daysmatter;

import io.realm.internal.NativeHandles;

/** A value a query compares with (Realm's RealmAny). */
public class QueryArguments {

    /** The typed value inside (Realm's RealmAnyOperator). */
    public abstract static class Value {
        public abstract Object getValue();
    }

    public final Value value;

    public QueryArguments(Value value) {
        this.value = value;
    }

    public Object getValue() {
        return value.getValue();
    }

    /** A handle for passing the value to a raw predicate. */
    public long getNativePtr() {
        return NativeHandles.register(this);
    }
}
