/*
 * Reads the deeplink switch through DeeplinkFlagSupplier's singleton, and get returns it boxed as
 * a Boolean.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DeeplinkFlagReader implements ValueSource {
    public static final ValueSource instance = new DeeplinkFlagReader();

    @Override
    public final Object get() {
        List list = ConfigKeys.allFlags;
        return ((DeeplinkFlag) DeeplinkFlagSupplier.instance.get()).isEnabled();
    }
}
