/*
 * Returns FeatureFlags.isSecondEnabled() from the object held by FeatureFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class OffsetSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new OffsetSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FeatureFlags) FeatureFlagSource.supplier.get()).isSecondEnabled();
  }
}
