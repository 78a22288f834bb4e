/*
 * Returns IntegrationFlags.isSecondEnabled() from the object held by
 * IntegrationFlagSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class TagSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new TagSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((IntegrationFlags) IntegrationFlagSource.supplier.get())
        .isSecondEnabled();
  }
}
