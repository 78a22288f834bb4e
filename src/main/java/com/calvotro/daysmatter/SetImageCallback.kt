package com.calvotro.daysmatter

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/**
 * Shows a loaded original photo in its view, then the photo with its effects: the bitmap becomes
 * the view's filter scope, which the editor's later changes render from. Given sticker data, the
 * photo's stored sticker is placed over it.
 */
class SetImageCallback(
    private val view: DMCPhotoView,
    private val effectInfo: EffectInfo?,
    private val lifecycleOwner: LifecycleOwner,
    private val stickerInfo: DMCStickerInfo?,
    private val stickerData: DMStickerData?,
) : ImageLoader.Callback {
    override fun onLoaded(path: String, bitmap: Bitmap?) {
        bitmap ?: return
        view.originImageWidth = bitmap.width
        view.originImageHeight = bitmap.height
        view.filterScope = FilterScope(bitmap)
        view.setBitmapToImageViews(bitmap)
        if (effectInfo != null) {
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(lifecycleOwner)) { view.applyEffect(effectInfo) }
        }
        // With the data it shows, the photo's kept sticker is placed where it was saved.
        if (stickerInfo != null && stickerData != null && stickerInfo.stickerID != DMCStickerInfo.OFF_IDENTIFIER) {
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(lifecycleOwner)) {
                view.stickerTemplateController.createStickerBitmap(view.context, view.stickerView, stickerInfo.stickerID, stickerData)
                    ?.let { view.addSticker(stickerInfo, it) }
            }
        }
    }
}
