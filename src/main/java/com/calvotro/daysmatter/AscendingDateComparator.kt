package com.calvotro.daysmatter

import com.calvotro.daysmatter.videoexport.VideoAlbumItemSnapshot

/**
 * Oldest photo first: by the date the photo stands at in the album, then by when it was added.
 */
class AscendingDateComparator : Comparator<VideoAlbumItemSnapshot> {
    override fun compare(a: VideoAlbumItemSnapshot, b: VideoAlbumItemSnapshot): Int {
        val byDate = a.dateInAlbumEpochMillis.compareTo(b.dateInAlbumEpochMillis)
        return if (byDate != 0) byDate else a.createdAtEpochMillis.compareTo(b.createdAtEpochMillis)
    }
}
