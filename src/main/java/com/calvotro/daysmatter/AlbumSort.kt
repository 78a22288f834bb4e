package com.calvotro.daysmatter

/**
 * Order of the photos of an album video (VideoExportDraft.toExportRequest): every sort other than
 * DATE_ASCENDING takes the newest photo first.
 */
enum class AlbumSort {
    DATE_ASCENDING,
    DATE_DESCENDING,
}
