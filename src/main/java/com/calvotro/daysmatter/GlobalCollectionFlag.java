/*
 * Reports one named boolean flag; unlike its sibling flag classes, isEnabled itself returns the
 * flag's value.
 */
package com.calvotro.daysmatter;

public final class GlobalCollectionFlag implements GlobalCollectionFlagReader {
  /**
   * Built once per class load, with true passed after its name.
   */
  public static final Flag<Boolean> flag =
      new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
          .boolFlag("measurement.collection.firebase_global_collection_flag_enabled", true);

  public GlobalCollectionFlag() {}

  @Override
  public final boolean isEnabled() {
    // Unboxes packed(), so a null value throws NullPointerException.
    return flag.packed().booleanValue();
  }
}
