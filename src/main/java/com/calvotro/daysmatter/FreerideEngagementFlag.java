/*
 * Wraps one named boolean flag: isEnabled is fixed at true, while isOverridden reads the flag's
 * current value.
 */
package com.calvotro.daysmatter;

public final class FreerideEngagementFlag implements FreerideFlagReader {
  /**
   * Built once per class load, with true passed after the flag's name.
   */
  public static final Flag<Boolean> flag =
      new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
          .boolFlag("measurement.client.freeride_engagement_fix", true);

  public FreerideEngagementFlag() {}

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
