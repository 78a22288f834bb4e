/*
 * Contract for the reader held by EngagementFlagHolder: enabled and overridden.
 */
package com.calvotro.daysmatter;

public interface AppFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
