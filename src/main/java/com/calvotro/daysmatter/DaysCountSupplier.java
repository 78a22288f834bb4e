/*
 * Returns MeasurementConfig.maxBundleSize() from MeasurementConfigSource.supplier, cast to int and
 * then boxed, through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DaysCountSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new DaysCountSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return (int)
        ((MeasurementConfig) MeasurementConfigSource.supplier.get())
            .maxBundleSize();
  }
}
