/*
 * Declares an empty final class with no fields or methods.
 */
package com.calvotro.daysmatter;

public final class EmptyHolder2 {
}
