package com.calvotro.daysmatter.videoexport

import com.calvotro.daysmatter.AlbumSpeed
import com.calvotro.daysmatter.CountdownSpeed
import com.calvotro.daysmatter.VideoEffect

/**
 * Length of an exported video, in microseconds. A countdown video opens on its first day, moves
 * one frame per step and holds its last day; an album video shows each photo for its speed's
 * time. An effect other than NONE adds its closing animation.
 */
class VideoDurationCalculator {
    fun countdownDurationUs(steps: Int, effect: VideoEffect, speed: CountdownSpeed = CountdownSpeed.NORMAL): Long =
        OPENING_US + steps.coerceAtLeast(0) * speed.frameDurationUs + HOLD_US + effectTailUs(effect)

    fun albumDurationUs(count: Int, speed: AlbumSpeed, effect: VideoEffect): Long =
        OPENING_US + count.coerceAtLeast(0) * speed.photoDurationUs + effectTailUs(effect)

    private fun effectTailUs(effect: VideoEffect): Long = if (effect == VideoEffect.NONE) 0L else EFFECT_TAIL_US

    companion object {
        const val OPENING_US = 1_000_000L
        const val HOLD_US = 2_000_000L
        const val EFFECT_TAIL_US = 1_500_000L
    }
}
