/*
 * Contract for UseAppInfoModifiedFlag's two boolean answers: enabled and overridden.
 */
package com.calvotro.daysmatter;

public interface AppInfoFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
