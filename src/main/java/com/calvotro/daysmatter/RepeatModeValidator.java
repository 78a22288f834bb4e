/*
 * Accepts a number exactly when RepeatMode.forNumber maps it to a constant, that is 0 through 6.
 */
package com.calvotro.daysmatter;

public final class RepeatModeValidator implements IntPredicate {
    public static final IntPredicate INSTANCE = new RepeatModeValidator();

    @Override
    public final boolean accepts(int value) {
        return RepeatEnums.RepeatMode.forNumber(value) != null;
    }
}
