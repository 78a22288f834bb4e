/*
 * Returns FlagSnapshot.isEnabled() from the object held by GroupFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class TitleSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new TitleSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagSnapshot) GroupFlagSource.supplier.get()).isEnabled();
  }
}
