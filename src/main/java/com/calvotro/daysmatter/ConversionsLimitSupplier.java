/*
 * Serves the Integer flag maxConversionsPerDay: fetches MeasurementConfig from
 * MeasurementConfigSupplier.instance, casts its maxConversionsPerDay to int and returns it boxed
 * as an Integer.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ConversionsLimitSupplier implements ValueSource {
    public static final ValueSource INSTANCE = new ConversionsLimitSupplier();

    @Override
    public final Object get() {
        List<ConfigFlag<?>> list = ConfigFlags.allFlags;
        MeasurementConfig config = (MeasurementConfig) MeasurementConfigSupplier.instance.get();
        return Integer.valueOf((int) config.maxConversionsPerDay());
    }
}
