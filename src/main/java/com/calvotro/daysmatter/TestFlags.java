/*
 * Defines five test flags of different kinds in one static block and exposes them through
 * TestFlagReader. Each read unboxes the stored value, except the string read. Their defaults are
 * false, -3.0, -2, -1 and "---" for the boolean, double, int, long and string flags.
 */
package com.calvotro.daysmatter;

public final class TestFlags implements TestFlagReader {
    public static final Flag2<Boolean> booleanTestFlag;
    public static final Flag2<Double> doubleTestFlag;
    public static final Flag2<Long> intTestFlag;
    public static final Flag2<Long> longTestFlag;
    public static final Flag2<String> stringTestFlag;

    @Override
    public final boolean readBoolean() {
        return booleanTestFlag.getValue().booleanValue();
    }

    @Override
    public final double readDouble() {
        return doubleTestFlag.getValue().doubleValue();
    }

    @Override
    public final long readInt() {
        return intTestFlag.getValue().longValue();
    }

    @Override
    public final long readLong() {
        return longTestFlag.getValue().longValue();
    }

    @Override
    public final String readString() {
        // The string is returned as stored, with no unboxing step.
        return stringTestFlag.getValue();
    }

    static {
        FlagBuilder flagBuilder = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"));
        booleanTestFlag = flagBuilder.createBooleanFlag("measurement.test.boolean_flag", false);
        // Touches Flag2's static state before the double flag is built directly
        Object sentinel = Flag2.sentinel;
        // The double flag is built through a DoubleFlag constructor rather than a builder method,
        // but it is still given the shared builder.
        doubleTestFlag = new DoubleFlag(flagBuilder, "measurement.test.double_flag", -3.0d);
        intTestFlag = flagBuilder.createLongFlag("measurement.test.int_flag", -2L);
        longTestFlag = flagBuilder.createLongFlag("measurement.test.long_flag", -1L);
        stringTestFlag = flagBuilder.createStringFlag("measurement.test.string_flag", "---");
    }
}
