/*
 * Holds a chosen start day, end day and gap between days, and flattens them to a Parcel as three
 * ints. createFromParcel reads them back in the order writeToParcel wrote them. All three share
 * one type, so reordering only one side would swap values with no error.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable

data class VideoCountdownSelectionSnapshot(
    val startDay: Int,
    val endDay: Int,
    val dayGap: Int,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startDay)
        parcel.writeInt(endDay)
        parcel.writeInt(dayGap)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCountdownSelectionSnapshot> =
            object : Parcelable.Creator<VideoCountdownSelectionSnapshot> {
                override fun createFromParcel(parcel: Parcel): VideoCountdownSelectionSnapshot {
                    return VideoCountdownSelectionSnapshot(
                        startDay = parcel.readInt(),
                        endDay = parcel.readInt(),
                        dayGap = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<VideoCountdownSelectionSnapshot?> = arrayOfNulls(size)
            }
    }
}
