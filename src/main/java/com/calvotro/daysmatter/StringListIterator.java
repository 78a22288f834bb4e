/*
 * Read-only ListIterator over the list held by a StringListHolder, starting at a given index.
 * Navigation calls forward to the underlying list iterator. add, remove and set always throw
 * UnsupportedOperationException, so the source list cannot be changed through this iterator.
 */
package com.calvotro.daysmatter;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    public final StringListHolder source;
    public ListIterator<String> listIterator;
    public final int startIndex;

    public StringListIterator(StringListHolder holder, int i) {
        source = holder;
        startIndex = i;
        // The index must lie in 0..size of the list, as listIterator(i) requires. For example,
        // starting at 2 on a 3-element list makes the first next call return the last element.
        listIterator = holder.list.listIterator(i);
    }

    @Override
    public final void add(Object element) {
        // The cast runs before the throw, so a non-String argument fails with ClassCastException
        // instead.
        String string = (String) element;
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return listIterator.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return listIterator.hasPrevious();
    }

    @Override
    public final Object next() {
        return listIterator.next();
    }

    @Override
    public final int nextIndex() {
        return listIterator.nextIndex();
    }

    @Override
    public final Object previous() {
        return listIterator.previous();
    }

    @Override
    public final int previousIndex() {
        return listIterator.previousIndex();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        // As in add, a non-String argument fails with ClassCastException before the
        // UnsupportedOperationException is reached.
        String string = (String) element;
        throw new UnsupportedOperationException();
    }
}
