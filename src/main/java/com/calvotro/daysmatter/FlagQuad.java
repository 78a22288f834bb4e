package com.calvotro.daysmatter;

/**
 * Contract for four boolean switches, with one method reading each switch.
 */
public interface FlagQuad {
    boolean isFirstEnabled();

    boolean isSecondEnabled();

    boolean isThirdEnabled();

    boolean isFourthEnabled();
}
