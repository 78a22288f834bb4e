package com.calvotro.daysmatter.videoexport

import com.calvotro.daysmatter.AlbumSpeed
import com.calvotro.daysmatter.CountdownFrameList
import com.calvotro.daysmatter.CountdownSpeed
import com.calvotro.daysmatter.VideoEffect

/**
 * A draft resolved against the template catalog (VideoExportDraft.resolveConfig): the request it
 * builds, read by the preview and the duration labels.
 */
data class VideoExportConfig(val request: ExportRequest) {
    val source: VideoSourceSnapshot get() = request.source
    val effect: VideoEffect get() = request.effect
    val countdownSpeed: CountdownSpeed get() = request.countdownSpeed
    val albumSpeed: AlbumSpeed get() = request.albumSpeed

    /**
     * Ready unless building the request found an error or the source has nothing to show (a
     * countdown whose end comes before its start).
     */
    fun availability(): VideoExportAvailability {
        val error = request.localError
        if (error != null) return VideoExportAvailability.Unavailable(error)
        val source = source
        if (source is VideoSourceSnapshot.Countdown && CountdownFrameList.of(source).isEmpty()) {
            return VideoExportAvailability.Empty
        }
        return VideoExportAvailability.Ready
    }
}
