/*
 * Four-method contract: enabled, overridden, set and default states.
 */
package com.calvotro.daysmatter;

public interface ExtendedFlagReader {
  boolean isEnabled();

  boolean isOverridden();

  boolean isSet();

  boolean isDefault();
}
