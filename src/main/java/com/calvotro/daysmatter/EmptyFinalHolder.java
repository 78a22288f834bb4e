/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.calvotro.daysmatter;

public final class EmptyFinalHolder {
}
