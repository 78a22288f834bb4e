package com.calvotro.daysmatter

/**
 * Pace of a countdown video: how long each day's frame stays on screen, in microseconds. Two
 * speeds, in the order VideoExportActivity.formatRepeatLabel labels them.
 */
enum class CountdownSpeed(val frameDurationUs: Long) {
    NORMAL(1_000_000L),
    FAST(500_000L),
}
