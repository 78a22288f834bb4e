/*
 * Four-method contract: enabled, overridden, set and default states of a flag.
 */
package com.calvotro.daysmatter;

public interface FlagSnapshot {
  boolean isEnabled();

  boolean isOverridden();

  boolean isSet();

  boolean isDefault();
}
