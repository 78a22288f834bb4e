/*
 * Implements StringReaderFlags. The first switch is constant true, and the second reads the client
 * string-reader flag, which defaults to true.
 */
package com.calvotro.daysmatter;

public final class StringReaderFlag implements StringReaderFlags {
    public static final Flag2<Boolean> stringReaderFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.client.string_reader", true);

    @Override
    public final boolean isFirstEnabled() {
        return true;
    }

    @Override
    public final boolean isSecondEnabled() {
        return stringReaderFlag.getValue().booleanValue();
    }
}
