/*
 * Describes the allowed start, end and live day bounds and the default choices for a day
 * selection, and serialises them to a Parcel. The ten bounds and defaults go out as plain ints in
 * declaration order, then the two optional range values, and createFromParcel reads them back in
 * that same order. DayRangeOptions maps a maximum day to the list of step sizes offered.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable

data class VideoDaySelectionSnapshot(
    val minStartDay: Int,
    val maxStartDay: Int,
    val minEndDay: Int,
    val maxEndDay: Int,
    val minLiveDay: Int,
    val maxLiveDay: Int,
    val defaultStartDay: Int,
    val defaultEndDay: Int,
    val defaultDayGap: Int,
    val defaultLiveDay: Int,
    val dayRangeRawDays: Int?,
    val dayRangeLength: Int?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minStartDay)
        parcel.writeInt(maxStartDay)
        parcel.writeInt(minEndDay)
        parcel.writeInt(maxEndDay)
        parcel.writeInt(minLiveDay)
        parcel.writeInt(maxLiveDay)
        parcel.writeInt(defaultStartDay)
        parcel.writeInt(defaultEndDay)
        parcel.writeInt(defaultDayGap)
        parcel.writeInt(defaultLiveDay)
        // A Parcel int cannot be null, so each nullable Int is written as a flag: 0 alone for
        // null, or 1 followed by the value. createFromParcel reads the flag first and reads a
        // value only when the flag is non-zero.
        if (dayRangeRawDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dayRangeRawDays)
        }
        if (dayRangeLength == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dayRangeLength)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoDaySelectionSnapshot> =
            object : Parcelable.Creator<VideoDaySelectionSnapshot> {
                override fun createFromParcel(parcel: Parcel): VideoDaySelectionSnapshot {
                    return VideoDaySelectionSnapshot(
                        minStartDay = parcel.readInt(),
                        maxStartDay = parcel.readInt(),
                        minEndDay = parcel.readInt(),
                        maxEndDay = parcel.readInt(),
                        minLiveDay = parcel.readInt(),
                        maxLiveDay = parcel.readInt(),
                        defaultStartDay = parcel.readInt(),
                        defaultEndDay = parcel.readInt(),
                        defaultDayGap = parcel.readInt(),
                        defaultLiveDay = parcel.readInt(),
                        dayRangeRawDays = if (parcel.readInt() == 0) null else parcel.readInt(),
                        dayRangeLength = if (parcel.readInt() == 0) null else parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<VideoDaySelectionSnapshot?> = arrayOfNulls(size)
            }
    }

    object DayRangeOptions {
        /**
         * Takes the first threshold that maxDay fits under. For example, 250 is past 100 but
         * within 1000, giving [1, 5, 10, 100], and 20000 passes every threshold and gives [100,
         * 1000, 10000]. Zero or a negative maxDay falls into the first branch and gives [1].
         */
        fun optionsFor(maxDay: Int): List<Int> {
            return when {
                maxDay <= 5 -> listOf(1)
                maxDay <= 10 -> listOf(1, 5)
                maxDay <= 100 -> listOf(1, 5, 10)
                maxDay <= 1000 -> listOf(1, 5, 10, 100)
                maxDay <= 10000 -> listOf(10, 100, 1000)
                else -> listOf(100, 1000, 10000)
            }
        }
    }
}
