package com.calvotro.daysmatter;

/**
 * Contract for the single file-lock check switch, which FileLockFlag implements.
 */
public interface FileLockSource {
    boolean isEnabled();
}
