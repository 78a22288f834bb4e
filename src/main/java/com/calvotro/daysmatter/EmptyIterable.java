/*
 * Iterable whose iterator method returns the shared EmptyIterators.emptyIterator on each call.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return EmptyIterators.emptyIterator;
    }
}
