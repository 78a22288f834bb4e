/*
 * Three boolean queries, of which FeatureFlagsSupplier.isFeatureEnabled consults only the primary
 * one.
 */
package com.calvotro.daysmatter;

public interface FeatureFlags {
    boolean isPrimaryEnabled();

    boolean isSecondaryEnabled();

    boolean isTertiaryEnabled();
}
