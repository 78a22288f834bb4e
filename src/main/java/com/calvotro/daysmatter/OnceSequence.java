package com.calvotro.daysmatter;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A wrapper for a sequence that constrains the number of iterations over the sequence to one.
 *
 * @param <T> element type of the sequence.
 */
public final class OnceSequence<T> implements ItemSequence<T> {
    public final AtomicReference<ItemSequence<T>> sequenceRef;

    @SuppressWarnings("unchecked")
    public OnceSequence(ItemSequence<? extends T> sequence) {
        // The unchecked cast only widens the element type seen by callers.
        sequenceRef = new AtomicReference<>((ItemSequence<T>) sequence);
    }

    /**
     * @throws IllegalStateException if the sequence is iterated more than once.
     */
    @Override
    public Iterator<T> iterator() {
        // getAndSet hands the sequence to exactly one caller, even under concurrency, and drops
        // the reference. A second call sees null and fails.
        ItemSequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
