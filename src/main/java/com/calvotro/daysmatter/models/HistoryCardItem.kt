/*
 * A parcelable record of a past event tied to a date, made of an id, date, title, a years-ago
 * count and content. Its natural order puts entries with more years ago first, and it is written
 * to and read from a Parcel in one fixed field order.
 */
package com.calvotro.daysmatter.models

import android.os.Parcel
import android.os.Parcelable

data class HistoryCardItem(val id: String, val date: String, val title: String, val yearsAgo: Int, val content: String) : Parcelable, Comparable<HistoryCardItem> {

    override fun compareTo(other: HistoryCardItem): Int {
        // Descending by yearsAgo: 50 against 10 returns -1, so 50 sorts first.
        return if (yearsAgo == other.yearsAgo) 0 else if (yearsAgo < other.yearsAgo) 1 else -1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // The write order of id, date, title, yearsAgo and content must match the reads in
        // createFromParcel.
        out.writeString(id)
        out.writeString(date)
        out.writeString(title)
        out.writeInt(yearsAgo)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryCardItem> = object : Parcelable.Creator<HistoryCardItem> {
            override fun createFromParcel(parcel: Parcel): HistoryCardItem {
                // Each !! throws if a string comes back null; the non-null constructor parameters
                // keep the writes from ever being null.
                return HistoryCardItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(i: Int): Array<HistoryCardItem?> {
                return arrayOfNulls(i)
            }
        }
    }

}
