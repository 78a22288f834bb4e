package com.calvotro.daysmatter;

/**
 * Contract for two string reader switches, with one method reading each.
 */
public interface StringReaderFlags {
    boolean isFirstEnabled();

    boolean isSecondEnabled();
}
