package com.calvotro.daysmatter.videoexport

/**
 * Whether a config can be previewed and exported (VideoExportConfig.availability).
 */
sealed class VideoExportAvailability {
    object Ready : VideoExportAvailability()

    data class Unavailable(val error: ExportError) : VideoExportAvailability()

    object Empty : VideoExportAvailability()
}
