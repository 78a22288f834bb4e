/*
 * Bundles an optional EffectInfo, two identifier strings and optional ImageProperty metadata. Gson
 * reads and writes it as JSON under the SerializedName keys, and a hand-written Parcel handles it
 * on Android. The parcel layout is a flag then EffectInfo, itemIdentify, taskIdentify, and a flag
 * then ImageProperty. createFromParcel must read it back in that same order.
 */
package com.calvotro.daysmatter.models

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class EffectInfoData(
    /**
     * @See "CLImagePickerControllerImageEffectInfo"
     */
    @SerializedName("CLImagePickerControllerImageEffectInfo")
    var effectInfo: EffectInfo? = null,
    /**
     * @See "CLImagePickerControllerItemIdentifier"
     */
    @SerializedName("CLImagePickerControllerItemIdentifier")
    val itemIdentify: String? = null,
    /**
     * @See "CLImagePickerControllerTaskIdentifier"
     */
    @SerializedName("CLImagePickerControllerTaskIdentifier")
    val taskIdentify: String? = null,
    /**
     * @See "CLImagePickerControllerMediaMetadata"
     */
    @SerializedName("CLImagePickerControllerMediaMetadata")
    val mediaMetadata: ImageProperty? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EffectInfoData> {
            override fun createFromParcel(parcel: Parcel) = EffectInfoData(
                effectInfo = if (0 == parcel.readInt()) null else EffectInfo.CREATOR.createFromParcel(parcel),
                itemIdentify = parcel.readString(),
                taskIdentify = parcel.readString(),
                mediaMetadata = if (0 == parcel.readInt()) null else ImageProperty.CREATOR.createFromParcel(
                    parcel
                )
            )

            override fun newArray(size: Int): Array<EffectInfoData?> = arrayOfNulls(size)

        }

        /**
         * Returns null for a null bitmap. Otherwise it builds an entry with no effects and two
         * separately generated random UUIDs, so two calls on the same bitmap give different
         * identifiers.
         */
        fun generateByBitmap(`in`: Bitmap?, lastModifiedTimestamp: Long): EffectInfoData? =
            if (null == `in`) null else EffectInfoData(
                effectInfo = null,
                itemIdentify = UUID.randomUUID().toString(),
                taskIdentify = UUID.randomUUID().toString(),
                mediaMetadata = ImageProperty.generateByBitmap(`in`, lastModifiedTimestamp)
            )

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (null == effectInfo) dest.writeInt(0) else {
            dest.writeInt(1)
            effectInfo!!.writeToParcel(dest, flags)
        }
        // Parcel.writeString accepts null and readString returns it, so the identifiers need no
        // presence flag, unlike the nested objects.
        dest.writeString(itemIdentify)
        dest.writeString(taskIdentify)
        if (null == mediaMetadata) dest.writeInt(0) else {
            dest.writeInt(1)
            mediaMetadata!!.writeToParcel(dest, flags)
        }
    }

}
