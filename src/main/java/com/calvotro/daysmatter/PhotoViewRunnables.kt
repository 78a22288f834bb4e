package com.calvotro.daysmatter

import android.app.Activity
import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/** Shows the photo's placeholder colour while its bitmap loads. */
class EmptyColorRunnable(private val view: DMCPhotoView) : Runnable {
    override fun run() = view.showEmptyColor()
}

/** The placeholder again, after the indicator's delay. */
class DelayedEmptyColorRunnable(private val view: DMCPhotoView) : Runnable {
    override fun run() = view.showEmptyColor()
}

/** Places a sticker once the photo is shown. */
class AddStickerRunnable(
    private val view: DMCPhotoView,
    private val sticker: StickerDrawable,
    private val info: DMCStickerInfo,
) : Runnable {
    override fun run() = view.stickerView.addSticker(sticker, info)
}

/** Closes the screen at the end of the photo's drag-away animation. */
class FinishActivityAction(private val activity: Activity) : Runnable {
    override fun run() = activity.finish()
}
