/*
 * Returns FlagSnapshot.isSet() from the object held by GroupFlagSource.supplier through a shared
 * ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class IdSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new IdSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagSnapshot) GroupFlagSource.supplier.get()).isSet();
  }
}
