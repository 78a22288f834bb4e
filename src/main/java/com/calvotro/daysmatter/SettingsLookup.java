/*
 * Single-method contract that maps a string key to a value of any type.
 */
package com.calvotro.daysmatter;

public abstract interface SettingsLookup
{
  public abstract Object lookup(String key);
}
