/*
 * An empty type with no members, taken as an extra constructor argument by CallableCheckResult.
 */
package com.calvotro.daysmatter;

public final class ConstructionToken {
}
