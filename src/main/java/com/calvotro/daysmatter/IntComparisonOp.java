/*
 * Provides eighteen shared instances of a two-argument integer test, each fixed by the caseId
 * given at construction. invoke unboxes both arguments and answers whether the first is >=, >, <,
 * <= or == the second, depending on caseId. The ids form three groups, 0 to 5, 6 to 11 and 12 to
 * 17, and each group repeats the same five tests. A null argument fails with NullPointerException
 * on unboxing.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.functions.Function2;

/**
 * Integer comparisons selected by index; each one tells whether the first value relates to the second.
 */
public final class IntComparisonOp extends FunctionBase implements Function2<Integer, Integer, Boolean> {
    /**
     * How the constants map to tests: ids 0, 2, 6, 7, 12 and 13 test >=; ids 1, 8 and 14 test >;
     * ids 3, 9 and 15 test <; ids 4, 10 and 16 test <=; ids 5, 11 and 17 test ==.
     */
    public static final IntComparisonOp FIRST_AT_LEAST = new IntComparisonOp(0);
    public static final IntComparisonOp FIRST_MORE_THAN = new IntComparisonOp(1);
    public static final IntComparisonOp FIRST_AT_LEAST_OTHER = new IntComparisonOp(2);
    public static final IntComparisonOp FIRST_LESS_THAN = new IntComparisonOp(3);
    public static final IntComparisonOp FIRST_AT_MOST = new IntComparisonOp(4);
    public static final IntComparisonOp FIRST_EQUAL = new IntComparisonOp(5);
    public static final IntComparisonOp SECOND_AT_LEAST = new IntComparisonOp(6);
    public static final IntComparisonOp SECOND_AT_LEAST_OTHER = new IntComparisonOp(7);
    public static final IntComparisonOp SECOND_MORE_THAN = new IntComparisonOp(8);
    public static final IntComparisonOp SECOND_LESS_THAN = new IntComparisonOp(9);
    public static final IntComparisonOp SECOND_AT_MOST = new IntComparisonOp(10);
    public static final IntComparisonOp SECOND_EQUAL = new IntComparisonOp(11);
    public static final IntComparisonOp THIRD_AT_LEAST = new IntComparisonOp(12);
    public static final IntComparisonOp THIRD_AT_LEAST_OTHER = new IntComparisonOp(13);
    public static final IntComparisonOp THIRD_MORE_THAN = new IntComparisonOp(14);
    public static final IntComparisonOp THIRD_LESS_THAN = new IntComparisonOp(15);
    public static final IntComparisonOp THIRD_AT_MOST = new IntComparisonOp(16);
    public static final IntComparisonOp THIRD_EQUAL = new IntComparisonOp(17);
    /**
     * Chooses the branch in invoke. Values outside 0 to 17 reach the default branch, where throw
     * null raises NullPointerException.
     */
    public final int caseId;

    @Override
    public final Boolean invoke(Integer first, Integer second) {
        // z stays true. Each case returns false when the opposite comparison holds and true
        // otherwise, so case 0 rejects first < second and in effect tests first >= second.
        boolean z = true;
        switch (caseId) {
            case 0:
                // For example, (5, 5) and (6, 5) give true, while (4, 5) gives false.
                return first.intValue() < second.intValue() ? false : z;
            case 1:
                // Strict test: (5, 5) gives false and (6, 5) gives true.
                return first.intValue() <= second.intValue() ? false : z;
            case 2:
                return first.intValue() < second.intValue() ? false : z;
            case 3:
                return first.intValue() >= second.intValue() ? false : z;
            case 4:
                // True when first <= second, so (5, 5) gives true and (6, 5) gives false.
                return first.intValue() > second.intValue() ? false : z;
            case 5:
                // Compares the unboxed int values, so two distinct Integer objects that both hold
                // 1000 still count as equal.
                return first.intValue() != second.intValue() ? false : z;
            case 6:
                return first.intValue() < second.intValue() ? false : z;
            case 7:
                return first.intValue() < second.intValue() ? false : z;
            case 8:
                return first.intValue() <= second.intValue() ? false : z;
            case 9:
                return first.intValue() >= second.intValue() ? false : z;
            case 10:
                return first.intValue() > second.intValue() ? false : z;
            case 11:
                return first.intValue() != second.intValue() ? false : z;
            case 12:
                return first.intValue() < second.intValue() ? false : z;
            case 13:
                return first.intValue() < second.intValue() ? false : z;
            case 14:
                return first.intValue() <= second.intValue() ? false : z;
            case 15:
                return first.intValue() >= second.intValue() ? false : z;
            case 16:
                return first.intValue() > second.intValue() ? false : z;
            case 17:
                return first.intValue() != second.intValue() ? false : z;
            default:
                throw null;
        }
    }

    public IntComparisonOp(int caseId) {
        super(2);
        this.caseId = caseId;
    }
}
