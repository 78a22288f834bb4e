/*
 * ValueSource that returns the isSecondEnabled result of the current SsaidFlags, boxed as a
 * Boolean.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SessionSupplier implements ValueSource {

    @Override
    public final Object get() {
        List list = FlagRegistry.flags;
        return ((SsaidFlags) SsaidFlagSupplier.instance.get()).isSecondEnabled();
    }

    /**
     * Shared instance; the class holds no state.
     */
    public static final ValueSource INSTANCE = new SessionSupplier();
}
