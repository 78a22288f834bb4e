package com.calvotro.daysmatter;

/**
 * Contract for the single synthetic data mitigation switch.
 */
public interface SyntheticDataFlag {
    boolean isEnabled();
}
