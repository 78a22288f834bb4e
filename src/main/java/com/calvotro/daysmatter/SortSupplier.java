/*
 * Returns AndroidIdFeature.isAndroidIdDeleteEnabled() from the object held by
 * AndroidIdFeatureSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SortSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new SortSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((AndroidIdFeature) AndroidIdFeatureSource.supplier.get())
        .isAndroidIdDeleteEnabled();
  }
}
