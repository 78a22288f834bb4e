/*
 * Pairs an image id with its Uri so image choices in a draft can be parceled; the id goes in as a
 * string and the Uri as a nested Parcelable, read back in the same order.
 */
package com.calvotro.daysmatter.videoexport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class VideoImageSnapshot(
    val imageId: String,
    val imageUri: Uri,
) : Parcelable {
    object Creator : Parcelable.Creator<VideoImageSnapshot> {
        override fun createFromParcel(parcel: Parcel): VideoImageSnapshot = VideoImageSnapshot(
            imageId = parcel.readString()!!,
            imageUri = parcel.readParcelable(VideoImageSnapshot::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<VideoImageSnapshot?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageId)
        dest.writeParcelable(imageUri, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoImageSnapshot> = VideoImageSnapshot.Creator
    }
}
