package com.calvotro.daysmatter;

/** Attributes of a field added by a migration (Realm's FieldAttribute). */
public enum RealmFieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
