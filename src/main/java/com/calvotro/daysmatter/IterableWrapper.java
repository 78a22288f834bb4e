/*
 * Exposes an ElementSequence as a plain Iterable for for-each loops, delegating iterator() to the
 * sequence itself.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, SequenceMarker {

    public final ElementSequence source;

    public IterableWrapper(ElementSequence sequence) {
        this.source = sequence;
    }

    @Override
    public Iterator iterator() {
        return this.source.iterator();
    }
}
