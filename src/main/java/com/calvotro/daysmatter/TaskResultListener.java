/*
 * Marker interface with a result type parameter and no methods.
 */
package com.calvotro.daysmatter;

public interface TaskResultListener<TResult> {
}
