package com.calvotro.daysmatter;

/**
 * Contract for two independent boolean switches; SsaidRemovalFlags implements it.
 */
public interface FlagPair {
    boolean isFirstEnabled();

    boolean isSecondEnabled();
}
