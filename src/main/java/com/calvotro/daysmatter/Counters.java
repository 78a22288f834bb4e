package com.calvotro.daysmatter;

/** Holds five counter values. */
public final class Counters {
    /**
     * Plain mutable fields starting at zero; callers update them directly.
     */
    public long first;
    public long second;
    public long third;
    public long fourth;
    public long fifth;
}
