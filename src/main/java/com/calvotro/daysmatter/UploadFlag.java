/*
 * Single query for file truncation, answered by FileTruncateFlag from its boolean flag.
 */
package com.calvotro.daysmatter;

public interface UploadFlag {
    boolean isFileTruncateEnabled();
}
