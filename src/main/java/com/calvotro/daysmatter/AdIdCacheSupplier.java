/*
 * Supplies the value of the adIdCacheTime flag by fetching the shared MeasurementConfig from
 * MeasurementConfigSupplier.instance and returning its adIdCacheTime.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class AdIdCacheSupplier implements ValueSource {
    public static final ValueSource INSTANCE = new AdIdCacheSupplier();

    @Override
    public final Object get() {
        List<ConfigFlag<?>> list = ConfigFlags.allFlags;
        MeasurementConfig config = (MeasurementConfig) MeasurementConfigSupplier.instance.get();
        return config.adIdCacheTime();
    }
}
