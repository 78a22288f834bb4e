package com.calvotro.daysmatter

import com.calvotro.daysmatter.videoexport.VideoAlbumItemSnapshot

/**
 * Newest photo first: the reverse of AscendingDateComparator.
 */
class DescendingDateComparator : Comparator<VideoAlbumItemSnapshot> {
    override fun compare(a: VideoAlbumItemSnapshot, b: VideoAlbumItemSnapshot): Int =
        AscendingDateComparator().compare(b, a)
}
