/*
 * Contract for DatabaseEmptyCollectionFlag: enabled and overridden boolean answers.
 */
package com.calvotro.daysmatter;

public interface FlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
