/*
 * Three-method contract: enabled, overridden and set states of a flag.
 */
package com.calvotro.daysmatter;

public interface SnapshotFlagReader {
  boolean isEnabled();

  boolean isOverridden();

  boolean isSet();
}
