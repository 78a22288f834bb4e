/*
 * Renders a measured view into a bitmap 720 px wide and shows it as a preview on the fragment
 * reached through the callback. The view is drawn scaled so that its width maps to 720 px, then
 * removed from its container. The bitmap is stored on the fragment before any UI work, so it is
 * kept even when the fragment has no activity. The preview image is then sized to fit the
 * fragment's scroll container, widened to a minimum width when the fit would be too narrow, and
 * faded in the first time it is shown.
 */
package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class SnapshotRunnable(
    val owner: ElementRenderer,
    val view: View,
    val container: ViewGroup,
    val callback: ElementRenderer.ElementKey
) : Runnable {
    override fun run() {
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        // The view must already be measured. For example, a view measured at 360 x 640 gives scale
        // 2.0 and a 720 x 1280 bitmap.
        val widthScale: Float = 720f / measuredWidth.toFloat()

        val bitmap = Bitmap.createBitmap(
            720,
            (widthScale * measuredHeight.toFloat()).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(widthScale, widthScale)
        view.draw(canvas)

        container.removeView(view)
        // The callback must be an EventOwnerRef, otherwise this cast throws.
        val fragment = (callback as EventOwnerRef).owner
        fragment.mBitmap = bitmap
        if (fragment.activity != null) {
            val snapshot = fragment.mBitmap
            if (snapshot != null && !snapshot.isRecycled) {
                val bitmapHeight = snapshot.height
                val bitmapWidth = snapshot.width
                var targetHeight = fragment.mScrollContainer.measuredHeight
                var targetWidth = fragment.mScrollContainer.measuredWidth
                // The fade-in runs only while the image is still invisible, so later snapshots
                // swap the image without animating again.
                if (fragment.mImageOverview.visibility == View.INVISIBLE) {
                    fragment.mImageOverview.alpha = 0f
                    fragment.mImageOverview.visibility = View.VISIBLE
                    fragment.mImageOverview.animate().alpha(1f).setDuration(400L).start()
                }
                val containerWidth = targetWidth.toFloat()
                val containerHeight = targetHeight.toFloat()
                val containerRatio = containerWidth / containerHeight
                val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight
                // The preview is at least 200dp wide, but never wider than the container
                var minWidth = AppHelper.dpToPxFromInt(200)
                if (minWidth > targetWidth) {
                    minWidth = targetWidth
                }
                // This is the width the preview has when it fills the container height. A 1080 x
                // 1920 container with bitmap ratio 0.5625 gives 1080, which fits, so the preview
                // is 1080 x 1920. If 200dp came to 600 px and the container were 1080 x 800, the
                // fitted width of 450 is too narrow, so the preview becomes 600 x 1066.
                val fittedWidth = (containerHeight * bitmapRatio).toInt()
                if (fittedWidth < minWidth) {
                    targetHeight = (minWidth / bitmapRatio).toInt()
                    targetWidth = minWidth
                } else if (fittedWidth > targetWidth) {
                    targetHeight = (containerWidth / bitmapRatio).toInt()
                } else {
                    targetWidth = fittedWidth
                }
                val params = fragment.mViewContainer.layoutParams as FrameLayout.LayoutParams
                // A bitmap that is relatively wider than the container is centred both ways; a
                // taller one is centred only horizontally.
                params.gravity =
                    if (bitmapRatio > containerRatio) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
                fragment.mViewContainer.layoutParams = params
                val overviewParams = fragment.mImageOverview.layoutParams
                overviewParams.width = targetWidth
                overviewParams.height = targetHeight
                fragment.mImageOverview.layoutParams = overviewParams
                // Without a context, the sizes are applied but no drawable is set.
                fragment.context?.let {
                    fragment.mImageOverview.setImageDrawable(BitmapDrawable(it.resources, snapshot))
                }
            }
        }
    }
}
