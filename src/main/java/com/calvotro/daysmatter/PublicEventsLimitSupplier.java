/*
 * Serves the Integer flag maxPublicEventsPerDay: fetches MeasurementConfig from
 * MeasurementConfigSupplier.instance, casts its maxPublicEventsPerDay to int and returns it boxed
 * as an Integer.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class PublicEventsLimitSupplier implements ValueSource {
    public static final ValueSource INSTANCE = new PublicEventsLimitSupplier();

    @Override
    public final Object get() {
        List<ConfigFlag<?>> list = ConfigFlags.allFlags;
        MeasurementConfig config = (MeasurementConfig) MeasurementConfigSupplier.instance.get();
        return Integer.valueOf((int) config.maxPublicEventsPerDay());
    }
}
