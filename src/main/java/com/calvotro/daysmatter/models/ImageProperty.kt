/*
 * Records an image's size, its creation and modification times and a screenshot flag; Gson reads
 * and writes it under the CLCameraImageProperty keys, and Android passes it between components as
 * a Parcelable. generateByBitmap builds one from a bitmap, and writeToParcel and CREATOR must use
 * the same field order.
 */
package com.calvotro.daysmatter.models

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageProperty(
    @SerializedName("CLCameraImagePropertyEditImageWidth") val width: Int,
    @SerializedName("CLCameraImagePropertyEditImageHeight") val height: Int,
    @SerializedName("CLCameraImagePropertyCreationDate") val creationDate: Double,
    @SerializedName("CLCameraImagePropertyModificationDate") var modificationDate: Double,
    @SerializedName("CLCameraImagePropertyIsScreenshot") val isScreenshot: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageProperty> = object : Parcelable.Creator<ImageProperty> {
            override fun createFromParcel(parcel: Parcel): ImageProperty {
                // Reads the fields in the exact order writeToParcel writes them, and any nonzero
                // int comes back as a true screenshot flag.
                return ImageProperty(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ImageProperty?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null for a null bitmap; otherwise the creation time comes from timeInMils, the
         * modification time from the current clock, and the screenshot flag is false.
         */
        fun generateByBitmap(
            bitmap: Bitmap?,
            timeInMils: Long
        ): ImageProperty? {
            if (bitmap == null) {
                return null
            }
            // Both dates are stored as seconds in a Double, and integer division drops the
            // milliseconds first, so 1500 becomes 1.0, not 1.5.
            return ImageProperty(
                bitmap.width,
                bitmap.height,
                (timeInMils / 1000).toDouble(),
                (System.currentTimeMillis() / 1000).toDouble(),
                false
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(this.width)
        parcel.writeInt(this.height)
        parcel.writeDouble(this.creationDate)
        parcel.writeDouble(this.modificationDate)
        // Booleans travel through the parcel as 1 or 0.
        parcel.writeInt(if (this.isScreenshot) 1 else 0)
    }
}
