package com.calvotro.daysmatter;

/** Sort direction of a query (Realm's Sort). */
public enum SortOrder {
    ASCENDING(true),
    DESCENDING(false);

    public final boolean value;

    SortOrder(boolean value) {
        this.value = value;
    }
}
