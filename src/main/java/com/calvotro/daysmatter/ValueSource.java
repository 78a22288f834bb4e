package com.calvotro.daysmatter;

/**
 * <p>
 *   Instances of this interface provide values, either statically or dynamically. Used for providing
 *   flag state values.
 * </p>
 *
 * @param <V> the type of value returned
 */
public interface ValueSource<V> {

  /**
   * <p>
   *   Retrieves the provided value.
   * </p>
   *
   * @return the provided value
   */
  V get();

}
