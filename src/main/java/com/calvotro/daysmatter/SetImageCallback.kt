package com.calvotro.daysmatter

import android.graphics.Bitmap
import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/**
 * Shows a loaded original photo in its view, then the photo with its effects: the bitmap becomes
 * the view's filter scope, which the editor's later changes render from.
 */
class SetImageCallback(
    private val view: DMCPhotoView,
    private val effectInfo: EffectInfo?,
    private val lifecycleOwner: ViewLifecycleOwner,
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
    }
}
