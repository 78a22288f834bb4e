/*
 * An empty public class with no fields or methods.
 */
package com.calvotro.daysmatter;

public class BaseHolder {
}
