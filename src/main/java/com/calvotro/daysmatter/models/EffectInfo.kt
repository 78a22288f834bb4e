/*
 * Holds a set of editing values (filter, sharpness, contrast, brightness, saturation, crop, blur
 * and rotation) and passes them between components through an Android Parcel written by hand.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 * Each nullable nested object is preceded by an int flag: 0 for null, 1 for present.
 */
package com.calvotro.daysmatter.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import kotlinx.parcelize.parcelableCreator

data class EffectInfo(
    /**
     * @See
     * 滤镜
     */
    var filter: Int = 0,
    /**
     * @See
     * 清晰度
     */
    var sharpness: Float = 0F,
    /**
     * @See
     * 对比度
     */
    var contrast: Float = 1F,
    /**
     * @See
     * 明亮度
     */
    var brightness: Float = 0F,
    /**
     * @See
     * 饱和度
     */
    var saturation: Float = 1F,
    /**
     * @See
     * 裁剪参数
     */
    var cropStatus: CropStatus? = null,
    /**
     * @See
     * 模糊效果 种类
     */
    @BlurType
    var blurType: Int = 0,
    /**
     * @See
     * 模糊效果 参数
     */
    var blurMaskStatus: BlurMaskStatus? = null,
    /**
     * @See
     * 旋进转 角度 // 0，90，180，270
     */
    @RotationMode
    var rotated: Int = EffectInfo.ROTATED_0
) : Parcelable {
    /**
     * rotated holds an index from 0 to 3, not degrees, so a 90-degree turn is stored and parceled
     * as ROTATED_90, which is 1.
     */
    @IntDef(value = [ROTATED_0, ROTATED_90, ROTATED_180, ROTATED_270])
    @Retention(AnnotationRetention.SOURCE)
    annotation class RotationMode

    /**
     * This is a source-only lint check, so nothing enforces the range at runtime; a parceled
     * blurType outside 0–2 is read back unchanged.
     */
    @IntDef(value = [BLUR_TYPE_NULL, BLUR_TYPE_FOCUS, BLUR_TYPE_LINEAR])
    @Retention(AnnotationRetention.SOURCE)
    annotation class BlurType

    companion object {
        const val ROTATED_0 = 0
        const val ROTATED_90 = 1
        const val ROTATED_180 = 2
        const val ROTATED_270 = 3
        const val BLUR_TYPE_NULL = 0
        const val BLUR_TYPE_FOCUS = 1
        const val BLUR_TYPE_LINEAR = 2
        @JvmField
        val CREATOR = object : Parcelable.Creator<EffectInfo> {
            // Reads fields in the order writeToParcel writes them. A leading int of 0 means the
            // nested object was null and nothing else was written for it, so no nested read
            // happens.
            override fun createFromParcel(parcel: Parcel) = EffectInfo(
                filter = parcel.readInt(),
                sharpness = parcel.readFloat(),
                contrast = parcel.readFloat(),
                brightness = parcel.readFloat(),
                saturation = parcel.readFloat(),
                cropStatus = if (0 == parcel.readInt()) null else parcelableCreator<CropStatus>().createFromParcel(parcel),
                blurType = parcel.readInt(),
                blurMaskStatus = if (0 == parcel.readInt()) null else BlurMaskStatus.CREATOR.createFromParcel(parcel),
                rotated = parcel.readInt()
            )

            override fun newArray(size: Int): Array<EffectInfo?> = arrayOfNulls(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(filter)
        dest.writeFloat(sharpness)
        dest.writeFloat(contrast)
        dest.writeFloat(brightness)
        dest.writeFloat(saturation)
        // Without the 0/1 marker, the reader could not tell a missing crop from a present one, and
        // every later field would be read from the wrong offset.
        if (null == cropStatus) dest.writeInt(0) else {
            dest.writeInt(1)
            cropStatus!!.writeToParcel(dest, flags)
        }
        dest.writeInt(blurType)
        if (null == blurMaskStatus) dest.writeInt(0) else {
            dest.writeInt(1)
            blurMaskStatus!!.writeToParcel(dest, flags)
        }
        dest.writeInt(rotated)
    }

}
