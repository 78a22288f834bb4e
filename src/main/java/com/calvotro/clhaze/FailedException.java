/*
 * Checked exception with no fields or constructors of its own.
 */
package com.calvotro.clhaze;

public class FailedException extends Exception {
}
