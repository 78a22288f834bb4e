/*
 * Holds a blur mask's rotation, current and previous center, active rectangle and six transform
 * components as mutable floats that can cross a Parcel. The two checks treat zero as unset, and
 * writeToParcel and Creator must handle the fifteen fields in the same order.
 */
package com.calvotro.daysmatter.models

import android.os.Parcel
import android.os.Parcelable

data class BlurMaskStatus(
    var rotation: Float = 0.0f,
    var centerX: Float = 0.0f,
    var centerY: Float = 0.0f,
    var lastCenterX: Float = 0.0f,
    var lastCenterY: Float = 0.0f,
    var activeRectX: Float = 0.0f,
    var activeRectY: Float = 0.0f,
    var activeRectWidth: Float = 0.0f,
    var activeRectHeight: Float = 0.0f,
    var transformA: Float = 0.0f,
    var transformB: Float = 0.0f,
    var transformC: Float = 0.0f,
    var transformD: Float = 0.0f,
    var transformTX: Float = 0.0f,
    var transformTY: Float = 0.0f
) : Parcelable {

    /**
     * Check if this BlurMaskStatus contains any positioning data
     */
    fun hasPositionData(): Boolean {
        // A default instance returns false. The rectangle counts only with both sides positive and
        // the center off the origin, so width 100, height 50 and center (0, 0), with all else
        // zero, gives false.
        return transformA != 0.0f || transformB != 0.0f ||
                transformC != 0.0f || transformD != 0.0f ||
                transformTX != 0.0f || transformTY != 0.0f ||
                rotation != 0.0f ||
                (activeRectWidth > 0 && activeRectHeight > 0 &&
                        (centerX != 0.0f || centerY != 0.0f))
    }

    /**
     * Check if this BlurMaskStatus contains transform data
     */
    fun hasTransform(): Boolean {
        // Rotation and the rectangle are ignored here, so rotation 45 alone makes hasPositionData
        // true but this false.
        return (transformA != 0.0f || transformB != 0.0f ||
                transformC != 0.0f || transformD != 0.0f ||
                transformTX != 0.0f || transformTY != 0.0f)
    }

    /**
     * This order must match the constructor order createFromParcel reads back, or every later
     * value shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(rotation)
        dest.writeFloat(centerX)
        dest.writeFloat(centerY)
        dest.writeFloat(lastCenterX)
        dest.writeFloat(lastCenterY)
        dest.writeFloat(activeRectX)
        dest.writeFloat(activeRectY)
        dest.writeFloat(activeRectWidth)
        dest.writeFloat(activeRectHeight)
        dest.writeFloat(transformA)
        dest.writeFloat(transformB)
        dest.writeFloat(transformC)
        dest.writeFloat(transformD)
        dest.writeFloat(transformTX)
        dest.writeFloat(transformTY)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BlurMaskStatus> {
        override fun createFromParcel(parcel: Parcel): BlurMaskStatus {
            return BlurMaskStatus(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<BlurMaskStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlurMaskStatus> = Creator()
    }
}
