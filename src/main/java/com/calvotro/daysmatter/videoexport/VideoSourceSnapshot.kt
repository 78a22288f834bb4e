/*
 * Defines three Parcelable forms of a video export source: a live single day, a countdown over a
 * day range, and an album of items with a fallback countdown. Each writeToParcel emits its fields
 * in a fixed order, and the matching CREATOR reads them back in exactly that order. Nested
 * snapshots are handled by their own writeToParcel and CREATOR. These methods write no variant
 * tag, so a reader must already know which CREATOR to call.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable

sealed interface VideoSourceSnapshot : Parcelable {
    data class Live(
        val event: VideoEventSnapshot,
        val day: Int,
        val albumItem: VideoAlbumItemSnapshot?,
        val usesAlbum: Boolean,
    ) : VideoSourceSnapshot {
        /**
         * A 0/1 presence flag goes before the optional album item so the reader knows whether item
         * bytes follow; for example, a null albumItem with usesAlbum true writes event, day, 0, 1.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            event.writeToParcel(dest, flags)
            dest.writeInt(day)
            dest.writeInt(if (albumItem == null) 0 else 1)
            albumItem?.writeToParcel(dest, flags)
            dest.writeInt(if (usesAlbum) 1 else 0)
        }

        override fun describeContents(): Int = 0

        /**
         * Returns the item only when usesAlbum is true, so a stored item with usesAlbum false
         * still gives null.
         */
        fun getAlbumItemIfUsed(): VideoAlbumItemSnapshot? = if (usesAlbum) albumItem else null

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Live> {
                override fun createFromParcel(parcel: Parcel): Live {
                    // Arguments are evaluated in the order they were written; when the flag reads
                    // 0, no item is consumed and the next int is taken as usesAlbum.
                    return Live(
                        event = VideoEventSnapshot.CREATOR.createFromParcel(parcel),
                        day = parcel.readInt(),
                        albumItem = if (parcel.readInt() == 0) null else VideoAlbumItemSnapshot.CREATOR.createFromParcel(parcel),
                        usesAlbum = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<Live?> = arrayOfNulls(size)
            }
        }
    }

    data class Countdown(
        val event: VideoEventSnapshot,
        val startDay: Int,
        val endDay: Int,
        val dayGap: Int,
    ) : VideoSourceSnapshot {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            event.writeToParcel(dest, flags)
            // startDay, endDay and dayGap are all plain ints, so reordering these writes without
            // mirroring the CREATOR would silently swap their values rather than fail.
            dest.writeInt(startDay)
            dest.writeInt(endDay)
            dest.writeInt(dayGap)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Countdown> {
                override fun createFromParcel(parcel: Parcel): Countdown {
                    return Countdown(
                        event = VideoEventSnapshot.CREATOR.createFromParcel(parcel),
                        startDay = parcel.readInt(),
                        endDay = parcel.readInt(),
                        dayGap = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<Countdown?> = arrayOfNulls(size)
            }
        }
    }

    data class Album(
        val event: VideoEventSnapshot,
        val items: List<VideoAlbumItemSnapshot>,
        val fallbackCountdown: VideoCountdownSelectionSnapshot,
    ) : VideoSourceSnapshot {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            event.writeToParcel(dest, flags)
            // The count prefix tells the reader how many item records to consume; two items write
            // 2, then both records, then the fallback countdown.
            dest.writeInt(items.size)
            items.forEach { it.writeToParcel(dest, flags) }
            fallbackCountdown.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Album> {
                override fun createFromParcel(parcel: Parcel): Album {
                    val event = VideoEventSnapshot.CREATOR.createFromParcel(parcel)
                    val itemCount = parcel.readInt()
                    // itemCount both sizes the list and drives the loop; a count of 0 gives an
                    // empty list, and the next read is the fallback countdown.
                    val items = buildList(itemCount) {
                        repeat(itemCount) {
                            add(VideoAlbumItemSnapshot.CREATOR.createFromParcel(parcel))
                        }
                    }
                    return Album(
                        event = event,
                        items = items,
                        fallbackCountdown = VideoCountdownSelectionSnapshot.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
            }
        }
    }
}
