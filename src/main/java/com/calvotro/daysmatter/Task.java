/*
 * Callback with a single invoke method; implementations here return null.
 */
package com.calvotro.daysmatter;

public interface Task {
    Object invoke();
}
