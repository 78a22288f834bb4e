package com.calvotro.daysmatter;

import java.util.Random;

/**
 * Base for random sources that delegate to a {@link Random} instance.
 */
public abstract class RandomBase extends AbstractRandom {

    public abstract Random getRandom();

    /**
     * Returns the given number of high random bits, or 0 when bitCount is 0.
     */
    @Override
    public int nextBits(int bitCount) {
        // Java takes shift counts mod 32, so bitCount 0 would return the whole int; the mask
        // forces 0 instead. bitCount 3 gives 0..7.
        return (-bitCount >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntBelow(int limit) {
        return getRandom().nextInt(limit);
    }

}
