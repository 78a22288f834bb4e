/*
 * Serves the monitoringSamplePeriod flag by fetching MeasurementConfig from
 * MeasurementConfigSupplier.instance and returning its samplePeriodMillis on each call.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SamplePeriodSupplier implements ValueSource {
    public static final ValueSource INSTANCE = new SamplePeriodSupplier();

    @Override
    public final Object get() {
        List<ConfigFlag<?>> list = ConfigFlags.allFlags;
        MeasurementConfig config = (MeasurementConfig) MeasurementConfigSupplier.instance.get();
        return config.samplePeriodMillis();
    }
}
