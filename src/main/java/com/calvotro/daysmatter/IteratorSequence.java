/*
 * Wraps an existing Iterator as an ElementSequence; iterator() returns that same instance on every
 * call, so a second traversal continues where the first stopped.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public final class IteratorSequence implements ElementSequence {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return this.iterator;
    }
}
