package com.calvotro.daysmatter;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator with no elements that {@link EmptyIterators} shares.
 */
public final class EmptyStringIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
