/*
 * Pairs a required ReferenceValue with a mutable long count that starts at 0.
 */
package com.calvotro.daysmatter;

public final class ReferenceCounter {
    public long count;
    public final ReferenceValue reference;

    public ReferenceCounter(ReferenceValue referenceValue) {
        if (referenceValue != null) {
            reference = referenceValue;
            return;
        }
        // A null argument fails at construction, so reference is never null.
        throw new NullPointerException("null reference");
    }
}
