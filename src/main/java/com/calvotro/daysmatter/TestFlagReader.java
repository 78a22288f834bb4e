package com.calvotro.daysmatter;

/**
 * Contract for reading five test flags, one for each kind of value.
 */
public interface TestFlagReader {
    boolean readBoolean();

    double readDouble();

    long readInt();

    long readLong();

    String readString();
}
