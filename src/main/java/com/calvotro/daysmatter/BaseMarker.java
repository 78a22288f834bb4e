/*
 * Empty marker interface with no members; types implement it only to be tagged.
 */
package com.calvotro.daysmatter;

public interface BaseMarker {
}
