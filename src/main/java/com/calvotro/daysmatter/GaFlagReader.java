/*
 * Contract for GaAppIdFlag: enabled and overridden boolean answers.
 */
package com.calvotro.daysmatter;

public interface GaFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
