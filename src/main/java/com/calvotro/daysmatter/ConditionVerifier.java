/*
 * Accepts an int exactly when ComparisonType.forNumber knows it, that is 0 to 4, through one
 * shared INSTANCE.
 */
package com.calvotro.daysmatter;

public final class ConditionVerifier implements IntPredicate {
    public static final IntPredicate INSTANCE = new ConditionVerifier();

    @Override
    public final boolean accepts(int number) {
        return Condition.ComparisonType.forNumber(number) != null;
    }
}
