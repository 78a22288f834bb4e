/*
 * Holds shared empty iteration singletons: one iterator, and one iterable that hands out that
 * iterator.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public final class EmptyIterators {
    public static final Iterator<Object> emptyIterator = new EmptyStringIterator();
    public static final Iterable<Object> emptyIterable = new EmptyIterable();
}
