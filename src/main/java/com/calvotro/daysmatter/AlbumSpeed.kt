package com.calvotro.daysmatter

/**
 * Pace of an album video: how long each photo stays on screen, in microseconds. Two speeds, in
 * the order VideoExportActivity.formatRepeatTypeLabel labels them.
 */
enum class AlbumSpeed(val photoDurationUs: Long) {
    NORMAL(2_000_000L),
    FAST(1_000_000L),
}
