/*
 * Describes how one sticker sits in a container: an ID, a version, a title, a timestamp, an angle,
 * and its center and size given as ratios. Gson maps each field to a prefixed JSON key, and
 * Android gets a hand-written Parcelable encoding. writeToParcel and the private Parcel
 * constructor must read and write the fields in the same order. Each nullable number goes out as a
 * presence flag (0 or 1), with the value following only when the flag is 1.
 */
package com.calvotro.daysmatter.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DMCStickerInfo(
    @SerializedName("DMCStickerInfoStickerID")
    var stickerID: String
    , @SerializedName("DMCStickerInfoStickerVersion")
    var stickerVersion: Int? = null
    , @SerializedName("DMCStickerInfoImageTitle")
    var title: String? = null
    , @SerializedName("DMCStickerInfoImageTimestamp")
    var timestamp: Double? = null
    , @SerializedName("DMCStickerInfoAngle")
    var angle: Double? = null
    , @SerializedName("DMCStickerInfoCenterXRatio")
    var centerXRatio: Double? = null
    , @SerializedName("DMCStickerInfoCenterYRatio")
    var centerYRatio: Double? = null
    , @SerializedName("DMCStickerInfoSizeToContainerRatio") // sticker / container
    var sizeToContainerRatio: Double? = null
) : Parcelable {

    companion object {
        @SuppressLint("ParcelCreator")
        @JvmField
        val CREATOR = object : Parcelable.Creator<DMCStickerInfo>{
            override fun createFromParcel(parcel: Parcel) = DMCStickerInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DMCStickerInfo>(size)
        }
        /**
         * DEFAULT_TOKEN is the only value that DMCStickerType allows.
         */
        const val DEFAULT_TOKEN = "sticker2"
        const val OFF_IDENTIFIER = "DMCStickerInfoStickerOffIdentifier"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stickerID)
        // For example, a stickerVersion of 3 is written as 1 followed by 3, and a null one is
        // written as a single 0 with no value after it.
        if (stickerVersion == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeInt(stickerVersion!!)
        }
        parcel.writeString(title)
        if (timestamp == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeDouble(timestamp!!)
        }
        if (angle == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeDouble(angle!!)
        }
        if (centerXRatio == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeDouble(centerXRatio!!)
        }
        if (centerYRatio == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeDouble(centerYRatio!!)
        }
        if (sizeToContainerRatio == null) {
            parcel.writeInt(0)
        } else  {
            parcel.writeInt(1)
            parcel.writeDouble(sizeToContainerRatio!!)
        }
    }

    /**
     * stickerID is non-null and is always written first, so the !! on readString expects the same
     * field order that writeToParcel uses.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!) {
        // The flag is read before the value, so a null field uses no value slot. Reading the value
        // without checking the flag would shift every later field.
        stickerVersion = if (parcel.readInt() == 0) null else parcel.readInt()
        title = parcel.readString()
        timestamp = if (parcel.readInt() == 0) null else parcel.readDouble()
        angle = if (parcel.readInt() == 0) null else parcel.readDouble()
        centerXRatio = if (parcel.readInt() == 0) null else parcel.readDouble()
        centerYRatio = if (parcel.readInt() == 0) null else parcel.readDouble()
        sizeToContainerRatio  = if (parcel.readInt() == 0) null else parcel.readDouble()
    }
}
