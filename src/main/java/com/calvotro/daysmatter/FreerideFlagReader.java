/*
 * Contract for FreerideEngagementFlag: enabled and overridden boolean answers.
 */
package com.calvotro.daysmatter;

public interface FreerideFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
