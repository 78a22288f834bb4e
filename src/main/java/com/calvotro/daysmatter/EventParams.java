/*
 * Holds one event's identity and counters as immutable values. Each with method builds a new
 * instance through the full constructor, so every copy passes the same argument checks. The short
 * constructor sets all counters to zero and leaves every optional field null.
 */
package com.calvotro.daysmatter;

/** Immutable record of an event's name, origin, counters and optional extras. */
public final class EventParams {
    public final String name;
    public final String origin;
    public final long timestamp;
    public final long previousTimestamp;
    public final long elapsed;
    public final long value;
    public final long duration;
    public final Long extraLong;
    public final Long extraDouble;
    public final Long extraLong2;
    public final Boolean enabled;

    public EventParams(String name, String origin, long timestamp) {
        this(name, origin, timestamp, 0, 0, 0, 0, null, null, null, null);
    }

    public EventParams(
            String name,
            String origin,
            long timestamp,
            long previousTimestamp,
            long elapsed,
            long value,
            long duration,
            Long extraLong,
            Long extraDouble,
            Long extraLong2,
            Boolean enabled) {
        // Name and origin must be non-empty, and the timestamps, elapsed and duration must be
        // non-negative. Value is not checked and may be negative.
        Preconditions.checkNotEmpty(name);
        Preconditions.checkNotEmpty(origin);
        Preconditions.checkArgument(timestamp >= 0);
        Preconditions.checkArgument(previousTimestamp >= 0);
        Preconditions.checkArgument(elapsed >= 0);
        Preconditions.checkArgument(duration >= 0);

        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.elapsed = elapsed;
        this.value = value;
        this.duration = duration;
        this.extraLong = extraLong;
        this.extraDouble = extraDouble;
        this.extraLong2 = extraLong2;
        this.enabled = enabled;
    }

    public final EventParams withValue(long value) {
        return new EventParams(
                name,
                origin,
                timestamp,
                previousTimestamp,
                elapsed,
                value,
                duration,
                extraLong,
                extraDouble,
                extraLong2,
                enabled);
    }

    /**
     * Replaces duration and extraLong and keeps value unchanged. A negative duration fails the
     * constructor's check.
     */
    public final EventParams withValueAndExtra(long duration, long extraLong) {
        return new EventParams(
                name,
                origin,
                timestamp,
                previousTimestamp,
                elapsed,
                this.value,
                duration,
                Long.valueOf(extraLong),
                this.extraDouble,
                this.extraLong2,
                enabled);
    }

    public final EventParams withExtras(Long extraLong, Long extraDouble, Boolean enabled) {
        // A FALSE enabled is stored as null, so this path stores only TRUE or null; for example,
        // passing false yields enabled == null.
        if (enabled != null && enabled.equals(false)) {
            enabled = null;
        }
        // The existing extraLong is kept. The extraLong argument fills extraDouble, and the
        // extraDouble argument fills extraLong2.
        return new EventParams(
                name,
                origin,
                timestamp,
                previousTimestamp,
                elapsed,
                value,
                duration,
                this.extraLong,
                extraLong,
                extraDouble,
                enabled);
    }
}
