/*
 * Wraps one named boolean flag: isEnabled is fixed at true; isOverridden reads the flag's value.
 */
package com.calvotro.daysmatter;

public final class GaAppIdFlag implements GaFlagReader {
  /**
   * Built once per class load, with false passed after its name.
   */
  public static final Flag<Boolean> flag =
      new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
          .boolFlag("measurement.ga.ga_app_id", false);

  public GaAppIdFlag() {}

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isOverridden() {
    // A null from packed() would throw NullPointerException here.
    return flag.packed().booleanValue();
  }
}
