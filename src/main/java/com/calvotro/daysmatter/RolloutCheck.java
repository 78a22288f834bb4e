/*
 * Two rollout queries: one constant in RolloutFeatureFlag, the other read from a flag.
 */
package com.calvotro.daysmatter;

public interface RolloutCheck {
    boolean isRolloutEnabled();

    boolean isRolloutFlagEnabled();
}
