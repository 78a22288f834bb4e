package com.calvotro.daysmatter;

import java.util.List;

/** An ordered collection of stored objects (Realm's OrderedRealmCollection). */
public interface IndexedList<E> extends List<E> {
    boolean deleteAllFromRealm();
}
