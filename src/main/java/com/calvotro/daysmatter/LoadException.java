/*
 * Checked exception with no fields or constructors of its own.
 */
package com.calvotro.daysmatter;

public class LoadException extends Exception
{
}
