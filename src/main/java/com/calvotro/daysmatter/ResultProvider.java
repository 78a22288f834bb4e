/*
 * Supplies an ExecutionContext through getSnapshot; no member uses type parameter T.
 */
package com.calvotro.daysmatter;

public interface ResultProvider<T> {

    ExecutionContext getSnapshot();
}
