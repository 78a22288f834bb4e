package com.calvotro.daysmatter;

/** The matches of a query (Realm's RealmCollection as the results of a query). */
public interface QueryResults<E> extends IndexedList<E> {
}
