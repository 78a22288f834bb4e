/*
 * Contract for the reader held by SnapshotFlagHolder: enabled and overridden.
 */
package com.calvotro.daysmatter;

public interface BasicFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
