package com.calvotro.daysmatter;

/**
 * Contract for two integration switches, with one method reading each.
 */
public interface IntegrationFlags {
    boolean isFirstEnabled();

    boolean isSecondEnabled();
}
