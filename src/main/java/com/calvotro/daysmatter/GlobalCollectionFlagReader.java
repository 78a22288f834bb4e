/*
 * Single-method contract, implemented by GlobalCollectionFlag, reporting whether it is enabled.
 */
package com.calvotro.daysmatter;

public interface GlobalCollectionFlagReader {
  boolean isEnabled();
}
