/*
 * Closed range of ints with step 1, where first greater than last means empty.
 */
package com.calvotro.daysmatter;

/**
 * Int 范围
 */
public final class IntRange extends SteppedIntRange {
    /**
     * 1..0 is empty because its first exceeds its last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);
    public static final IntRange NULL_RANGE = null;

    public IntRange(int start, int end) {
        super(start, end, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal, so 5..3 equals 2..0, and hashCode returns -1 for every
            // empty range to stay consistent with that.
            return (isEmpty() && ((IntRange) other).isEmpty()) ||
                    (first == ((IntRange) other).first && last == ((IntRange) other).last);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) return -1;
        // Example: 2..7 hashes to 31 * 2 + 7 = 69.
        return 31 * first + last;
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
