/*
 * Wraps one named boolean flag: isEnabled is fixed at true; isOverridden reads the flag's current
 * value.
 */
package com.calvotro.daysmatter;

public final class UseAppInfoModifiedFlag implements AppInfoFlagReader {
  /**
   * Built once per class load, with false passed after its name.
   */
  public static final Flag<Boolean> flag =
      new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
          .boolFlag("measurement.service.use_appinfo_modified", false);

  public UseAppInfoModifiedFlag() {}

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isOverridden() {
    // Unboxes packed(), so a null value throws NullPointerException.
    return flag.packed().booleanValue();
  }
}
