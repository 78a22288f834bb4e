/*
 * A generic interface that declares no methods; no member uses its type parameter R.
 */
package com.calvotro.daysmatter;

public interface MarkerGenericInterface<R> {
}
