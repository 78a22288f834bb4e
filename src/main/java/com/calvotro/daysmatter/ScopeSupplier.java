/*
 * Returns FlagQuad.isFourthEnabled() from the object held by FlagQuadSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ScopeSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ScopeSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagQuad) FlagQuadSource.supplier.get())
        .isFourthEnabled();
  }
}
