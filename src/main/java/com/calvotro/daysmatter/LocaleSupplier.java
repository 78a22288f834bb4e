/*
 * Returns FeatureFlags.isTertiaryEnabled() from the object held by FeatureFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class LocaleSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new LocaleSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FeatureFlags) FeatureFlagSource.supplier.get())
        .isTertiaryEnabled();
  }
}
