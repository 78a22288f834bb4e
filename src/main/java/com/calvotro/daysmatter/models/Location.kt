/*
 * Holds a place as four nullable strings that Gson fills from dotted JSON keys, and passes it
 * between Android components as a Parcelable. The parcel constructor reads the strings back in the
 * same order writeToParcel writes them.
 */
package com.calvotro.daysmatter.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Location(
        @SerializedName("location.latitude")
        var latitude: String? = null,
        @SerializedName("location.longitude")
        var longitude: String? = null,
        @SerializedName("location.placemark")
        var placeMark: String? = null,
        @SerializedName("location.custom.placemark")
        var customPlaceMark: String? = null
) : Parcelable {

    fun getLocationName(): String? {
        // A non-null custom placemark wins over the plain one; if both are null, the result is
        // null.
        return if (customPlaceMark == null) placeMark else customPlaceMark
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.latitude)
        dest.writeString(this.longitude)
        dest.writeString(this.placeMark)
        dest.writeString(this.customPlaceMark)
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    /**
     * Android finds this CREATOR by name to rebuild a Location from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
