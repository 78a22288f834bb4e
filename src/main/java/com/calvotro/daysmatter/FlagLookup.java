/*
 * Reports whether a class is supported and returns its TypeAccessor.
 */
package com.calvotro.daysmatter;

public interface FlagLookup {
  boolean isSupported(Class<?> type);

  TypeAccessor getAccessor(Class<?> type);
}
