/*
 * Contract for the reader held by ConfigFlagHolder: enabled and overridden.
 */
package com.calvotro.daysmatter;

public interface ConfigFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
