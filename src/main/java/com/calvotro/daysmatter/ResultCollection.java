/*
 * Holds the realm a result set belongs to. Results count as valid until that realm is closed, and
 * always as managed.
 */
package com.calvotro.daysmatter;

import java.util.AbstractList;

/** Base of query results (Realm's OrderedRealmCollectionImpl). */
public abstract class ResultCollection<E> extends AbstractList<E> implements QueryResults<E> {
    public final BaseRealm realm;

    protected ResultCollection(BaseRealm realm) {
        this.realm = realm;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }
}
