/*
 * Four boolean queries plus a long window value for implementers to supply.
 */
package com.calvotro.daysmatter;

public interface RolloutFlags {
    boolean isCapped();

    boolean isDeferred();

    boolean isTracked();

    boolean isSampled();

    long getWindow();
}
