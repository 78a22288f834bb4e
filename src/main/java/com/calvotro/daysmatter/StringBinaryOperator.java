/*
 * Single-method contract that combines an old and a new string value into one.
 */
package com.calvotro.daysmatter;

public interface StringBinaryOperator {
    String combine(String oldValue, String newValue);
}
