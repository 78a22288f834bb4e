/*
 * Runnable that passes its bitmap, image view and the model's effect to
 * CSAdBaseHybridModel.dealWithTranslationEffect when run.
 */
package com.calvotro.clover_app.models.presentaion

import android.graphics.Bitmap
import com.google.android.material.imageview.ShapeableImageView

class ContentBitmapRunnable(
    private val bitmap: Bitmap, private val imageView: ShapeableImageView,
    private val imageViewWidth: Int, private val hybridModel: CSAdBaseHybridModel,
    private val containerModel: CSAdBaseHybridModel
) : Runnable {
    override fun run() {
        // Throws NullPointerException if effect is null.
        CSAdBaseHybridModel.dealWithTranslationEffect(hybridModel.effect!!, bitmap, imageView)
    }
}
