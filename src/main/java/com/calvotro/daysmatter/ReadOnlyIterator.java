/*
 * Adapts a subclass's nextValue to Iterator by boxing each int in next, and refuses remove with
 * UnsupportedOperationException.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator, PickerMarker {
    public abstract int nextValue();

    @Override
    public Object next() {
        return Integer.valueOf(nextValue());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
