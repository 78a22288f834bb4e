/*
 * Captures one album image's id, content Uri, album and creation timestamps and two day counters
 * so it can travel as a Parcelable. writeToParcel and createFromParcel share a fixed field order,
 * and nothing else ties each written value to its constructor parameter.
 */
package com.calvotro.daysmatter.videoexport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class VideoAlbumItemSnapshot(
    val imageId: String,
    val imageUri: Uri,
    val dateInAlbumEpochMillis: Long,
    val createdAtEpochMillis: Long,
    val signedDay: Int,
    val bodyDisplayCountdown: Int,
) : Parcelable {
    /**
     * The Uri is written as a nested Parcelable with its own type header, unlike the plain longs
     * and ints that follow it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeParcelable(imageUri, flags)
        parcel.writeLong(dateInAlbumEpochMillis)
        parcel.writeLong(createdAtEpochMillis)
        parcel.writeInt(signedDay)
        parcel.writeInt(bodyDisplayCountdown)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAlbumItemSnapshot> =
            object : Parcelable.Creator<VideoAlbumItemSnapshot> {
                // A null string or Uri entry ends in a NullPointerException from !!. The class
                // loader lets readParcelable find the Uri type.
                override fun createFromParcel(parcel: Parcel): VideoAlbumItemSnapshot {
                    return VideoAlbumItemSnapshot(
                        imageId = parcel.readString()!!,
                        imageUri = parcel.readParcelable<Uri>(VideoAlbumItemSnapshot::class.java.classLoader)!!,
                        dateInAlbumEpochMillis = parcel.readLong(),
                        createdAtEpochMillis = parcel.readLong(),
                        signedDay = parcel.readInt(),
                        bodyDisplayCountdown = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<VideoAlbumItemSnapshot?> = arrayOfNulls(size)
            }
    }
}
