/*
 * Carries the whole video source state in one Parcelable: the event, the album toggle, the
 * countdown selection, the album items, and the live day with its optional album item.
 * writeToParcel and the CREATOR must keep the same field order. The item list is prefixed with its
 * count, and the live item is guarded by a 0/1 flag.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable

data class VideoSourceStateSnapshot(
    val event: VideoEventSnapshot,
    val usesAlbum: Boolean,
    val countdownSelection: VideoCountdownSelectionSnapshot,
    val albumItems: List<VideoAlbumItemSnapshot>,
    val liveDay: Int,
    val liveAlbumItem: VideoAlbumItemSnapshot?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        event.writeToParcel(dest, flags)
        dest.writeInt(if (usesAlbum) 1 else 0)
        countdownSelection.writeToParcel(dest, flags)
        dest.writeInt(albumItems.size)
        albumItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(liveDay)
        // A 0 flag means no live item bytes follow, while 1 means an item record comes next; the
        // CREATOR branches on this same int.
        dest.writeInt(if (liveAlbumItem == null) 0 else 1)
        liveAlbumItem?.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSourceStateSnapshot> {
            override fun createFromParcel(parcel: Parcel): VideoSourceStateSnapshot {
                return VideoSourceStateSnapshot(
                    event = VideoEventSnapshot.CREATOR.createFromParcel(parcel),
                    usesAlbum = parcel.readInt() != 0,
                    countdownSelection = VideoCountdownSelectionSnapshot.CREATOR.createFromParcel(parcel),
                    albumItems = parcel.readInt().let { itemCount ->
                        buildList(itemCount) {
                            // Reads exactly the count written earlier; with a count of 0 the list
                            // stays empty and the next int read is liveDay.
                            repeat(itemCount) {
                                add(VideoAlbumItemSnapshot.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    liveDay = parcel.readInt(),
                    liveAlbumItem = if (parcel.readInt() == 0) {
                        // A 0 flag consumes nothing further, so the parcel position stays right
                        // after the flag.
                        null
                    } else {
                        VideoAlbumItemSnapshot.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<VideoSourceStateSnapshot?> = arrayOfNulls(size)
        }
    }
}
