/*
 * Predicate over an int: accepts reports whether the given value passes.
 */
package com.calvotro.daysmatter;

public interface IntVerifier {
    public abstract boolean accepts(int n);
}
