/*
 * Supplies the shared measurement configuration's maximum events per day, cast to an int.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DayCountSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new DayCountSupplier();

  @Override public final Object get() {
    List list = MeasurementFlags.ALL;
    return (int) ((MeasurementConfig) MeasurementConfigSupplier.INSTANCE.get()).maxEventsPerDay();
  }
}
