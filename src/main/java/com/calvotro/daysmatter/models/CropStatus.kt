/*
 * Holds the mutable crop state for one image: the chosen proportion code, zoom, content offsets,
 * scales and image size. It is Parcelable, so it can be passed through an Intent or Bundle.
 * setRatioByProportion turns a proportion code into the aspect ratio, and getRatio reads that
 * ratio back with a lower bound.
 */
package com.calvotro.daysmatter.models

import android.os.Parcelable
import androidx.annotation.IntDef
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so the private ratio is
 * saved and restored as well.
 */
@Parcelize
data class CropStatus(
    var selectedProportion: Int = PROPORTION_6_6,
    var zoomScale: Double = 1.0,
    var contentOffsetX: Double = 0.0,
    var contentOffsetY: Double = 0.0,
    private var ratio: Double = 1.0,
    var imageScale: Double = 1.0,
    var originImageWidth: Double = IOS_IMAGEVIEW_WIDTH,
    var imageWidth: Double = 0.0,
    var imageHeight: Double = 0.0,
) : Parcelable {
    companion object {
        const val IOS_IMAGEVIEW_WIDTH = 382.0
        const val PROPORTION_NULL = 0

        const val PROPORTION_6_6 = 1
        const val PROPORTION_6_7 = 2
        const val PROPORTION_3_2 = 3
        const val PROPORTION_16_9 = 4
        const val PROPORTION_X_PAN = 5

        /**
         * Each triple is a proportion code with its width and height parts, e.g. PROPORTION_3_2
         * with 3 and 2.
         */
        val proportionTypeList = listOf(
            Triple(PROPORTION_NULL, 0,0),

            Triple(PROPORTION_6_6, 6,6),
            Triple(PROPORTION_6_7, 6,7),
            Triple(PROPORTION_3_2, 3,2),
            Triple(PROPORTION_16_9, 16,9),
            Triple(PROPORTION_X_PAN, 65,24),
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [
        PROPORTION_NULL,

        PROPORTION_6_6,
        PROPORTION_6_7,
        PROPORTION_3_2,
        PROPORTION_16_9,
        PROPORTION_X_PAN,
        ])
    annotation class ProportionType

    // Clamped to a minimum of 0.01
    fun getRatio(): Double {
        return if (ratio < 0.01) 0.01 else ratio
    }

    fun setRatioByProportion(selectedProportion: Int) {
        this.selectedProportion = selectedProportion
        // Setting selectedProportion directly leaves ratio unchanged, so this method keeps the two
        // in step. Any code outside the list gives 0.0, which getRatio then reports as 0.01. For
        // example, PROPORTION_16_9 gives 16/9 ≈ 1.778.
        this.ratio = when (this.selectedProportion) {
            PROPORTION_6_6 -> 1.0
            PROPORTION_6_7 -> 6.0 / 7.0
            PROPORTION_3_2 -> 3.0 / 2.0
            PROPORTION_16_9 -> 16.0 / 9.0
            PROPORTION_X_PAN -> 65.0 / 24.0
            else -> 0.0
        }
    }
}
