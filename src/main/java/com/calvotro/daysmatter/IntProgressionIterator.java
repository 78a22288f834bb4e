/*
 * Walks an int progression from first towards last by step, returning last exactly once and then
 * stopping.
 */
package com.calvotro.daysmatter;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends ReadOnlyIterator {
    public final int step;
    public final int last;
    public boolean hasNextFlag;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;

        // Empty when first lies past last in the step's direction; last must be reachable by whole
        // steps, or value never equals last and the walk never ends. Example: 1, 5, 2 yields 1, 3,
        // 5.
        hasNextFlag = step > 0 ? first <= last : first >= last;
        this.next = hasNextFlag ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }

    @Override
    public int nextValue() {
        int value = next;
        if (value == last) {
            // A call after the end, or on an empty progression, throws here.
            if (!hasNextFlag) {
                throw new NoSuchElementException();
            }
            hasNextFlag = false;
        } else {
            next += step;
        }

        return value;
    }
}
