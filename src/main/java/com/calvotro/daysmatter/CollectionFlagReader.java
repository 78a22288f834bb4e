/*
 * Contract for the reader held by ClientFlagHolder: enabled and overridden.
 */
package com.calvotro.daysmatter;

public interface CollectionFlagReader {
  boolean isEnabled();

  boolean isOverridden();
}
