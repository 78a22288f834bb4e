/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.calvotro.daysmatter;

public interface MarkerInterface2 {}
