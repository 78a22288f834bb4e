/*
 * Bundles one event's title, dates, repeat settings, day-range values and nested day-selection
 * bounds into a Parcelable for the video export package. writeToParcel emits a fixed sequence of
 * primitives: nullable numbers get a 0/1 flag first, and booleans go out as 0 or 1 ints.
 * createFromParcel consumes that sequence step by step in the same order. The nested
 * VideoDaySelectionSnapshot is written inline without a class header, so its fields sit between
 * hideMatterDescription and dueDateDisplayText.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable

data class VideoEventSnapshot(
    val eventId: String,
    val title: String,
    val selectedDueDateEpochMillis: Long,
    val endDateEpochMillis: Long?,
    val includeDueDate: Boolean,
    val repeatType: Int,
    val isRepeated: Boolean,
    val dayRangeRawDays: Int?,
    val dayRangeLength: Int?,
    val hideMatterDescription: Boolean,
    val daySelection: VideoDaySelectionSnapshot,
    val dueDateDisplayText: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(title)
        parcel.writeLong(selectedDueDateEpochMillis)
        // A flag int comes before the optional end date: 0 means null with nothing after it, and 1
        // means a long follows.
        if (endDateEpochMillis == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endDateEpochMillis)
        }
        // Booleans travel as ints, and any non-zero value reads back as true.
        parcel.writeInt(if (includeDueDate) 1 else 0)
        parcel.writeInt(repeatType)
        parcel.writeInt(if (isRepeated) 1 else 0)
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
        parcel.writeInt(if (hideMatterDescription) 1 else 0)
        // Written directly rather than through writeParcelable, so the reader must call
        // VideoDaySelectionSnapshot.CREATOR itself at exactly this position.
        daySelection.writeToParcel(parcel, flags)
        // writeString also stores null, so a missing display text reads back as null as the last
        // field.
        parcel.writeString(dueDateDisplayText)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEventSnapshot> =
            object : Parcelable.Creator<VideoEventSnapshot> {
                override fun createFromParcel(parcel: Parcel): VideoEventSnapshot {
                    // Reads must follow the write order one for one. A null id or title throws a
                    // NullPointerException through !!.
                    val eventId = parcel.readString()!!
                    val title = parcel.readString()!!
                    val dueDate = parcel.readLong()
                    val endDate = if (parcel.readInt() == 0) null else parcel.readLong()
                    val includeDueDate = parcel.readInt() != 0
                    val repeatType = parcel.readInt()
                    val isRepeated = parcel.readInt() != 0
                    val dayRangeRawDays = if (parcel.readInt() == 0) null else parcel.readInt()
                    val dayRangeLength = if (parcel.readInt() == 0) null else parcel.readInt()
                    val hideMatterDescription = parcel.readInt() != 0
                    val daySelection = VideoDaySelectionSnapshot.CREATOR.createFromParcel(parcel)
                    val dueDateDisplayText = parcel.readString()
                    return VideoEventSnapshot(
                        eventId = eventId,
                        title = title,
                        selectedDueDateEpochMillis = dueDate,
                        endDateEpochMillis = endDate,
                        includeDueDate = includeDueDate,
                        repeatType = repeatType,
                        isRepeated = isRepeated,
                        dayRangeRawDays = dayRangeRawDays,
                        dayRangeLength = dayRangeLength,
                        hideMatterDescription = hideMatterDescription,
                        daySelection = daySelection,
                        dueDateDisplayText = dueDateDisplayText,
                    )
                }

                override fun newArray(size: Int): Array<VideoEventSnapshot?> = arrayOfNulls(size)
            }
    }
}
