package com.calvotro.daysmatter;

/**
 * The system clock. Callers that hold it read System.currentTimeMillis and
 * SystemClock.elapsedRealtime themselves.
 */
public final class DefaultClock implements Clock {
    public static final DefaultClock INSTANCE = new DefaultClock();

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
