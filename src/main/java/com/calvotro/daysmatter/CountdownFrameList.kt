package com.calvotro.daysmatter

import com.calvotro.daysmatter.videoexport.VideoExportConfig
import com.calvotro.daysmatter.videoexport.VideoSourceSnapshot

/**
 * The days a countdown video shows, one frame each (VideoExportActivity.formatSubtitle): from
 * startDay to endDay in steps of dayGap, counting down or up; endDay is always the last frame. A
 * gap below 1 counts as 1. Other sources have no countdown frames.
 */
object CountdownFrameList {
    fun of(config: VideoExportConfig): List<Int> {
        val source = config.source as? VideoSourceSnapshot.Countdown ?: return emptyList()
        return of(source)
    }

    fun of(source: VideoSourceSnapshot.Countdown): List<Int> {
        val gap = source.dayGap.coerceAtLeast(1)
        val step = if (source.endDay >= source.startDay) gap else -gap
        val days = ArrayList<Int>()
        var day = source.startDay
        while (if (step > 0) day < source.endDay else day > source.endDay) {
            days.add(day)
            day += step
        }
        days.add(source.endDay)
        return days
    }
}
