package com.calvotro.daysmatter.videoexport

import java.io.File

/**
 * Steps of one export, as VideoExportSession's exporter publishes them. While Preparing,
 * Rendering, Encoding, Saving or Finishing, back cancels the export (VideoExportActivity).
 */
sealed class VideoExportState {
    object Idle : VideoExportState()

    object Preparing : VideoExportState()

    data class Rendering(val percent: Int) : VideoExportState()

    object Encoding : VideoExportState()

    object Saving : VideoExportState()

    object Finishing : VideoExportState()

    data class Done(val file: File) : VideoExportState()

    data class Failed(val error: Throwable) : VideoExportState()

    object Cancelled : VideoExportState()
}
