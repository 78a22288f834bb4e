/*
 * Returns FlagQuad.isThirdEnabled() from the object held by FlagQuadSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class StartSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new StartSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagQuad) FlagQuadSource.supplier.get())
        .isThirdEnabled();
  }
}
