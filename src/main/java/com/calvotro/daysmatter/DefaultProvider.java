package com.calvotro.daysmatter;

import java.util.List;

public final class DefaultProvider implements ValueSource {

  /**
   * One shared instance. Each get() reads the flag anew; nothing is cached.
   */
  public static final ValueSource INSTANCE = new DefaultProvider();

  @Override
  public final Object get() {
    // touches the flag registry so it is loaded before the value is read
    List list = FlagRegistry.definitions;
    return ServiceLocator.flagSource.get().isSecondEnabled();
  }
}
