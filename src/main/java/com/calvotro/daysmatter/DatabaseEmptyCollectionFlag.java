/*
 * Wraps one named boolean flag: isEnabled is fixed at true, while isOverridden reports the flag's
 * current value.
 */
package com.calvotro.daysmatter;

public final class DatabaseEmptyCollectionFlag implements FlagReader {
  /**
   * Built once per class load, with true passed after the flag's name.
   */
  public static final Flag<Boolean> flag =
      new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
          .boolFlag("measurement.service.database_return_empty_collection", true);

  public DatabaseEmptyCollectionFlag() {}

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isOverridden() {
    // Unboxes the Boolean from packed(), so a null there throws NullPointerException.
    return flag.packed().booleanValue();
  }
}
