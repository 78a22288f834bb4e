/*
 * Returns FlagSnapshot.isDefault() from the object held by GroupFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class NameSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new NameSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagSnapshot) GroupFlagSource.supplier.get()).isDefault();
  }
}
