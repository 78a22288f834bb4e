/*
 * Extension helpers shared by the cells: tag lookups for the content view and the background color
 * view, plus a background setter that keeps padding.
 */
@file:JvmName("CLCloudPageBackgroundCellViewKt")

package com.calvotro.clover_cloud.cloudpage.cells

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View

/**
 * findViewWithTag checks the view and its descendants and returns null when no view carries the
 * tag.
 */
val View.contentView: View? get() = findViewWithTag("cs_cloud_page_content_view")
val View.backgroundColorView: View? get() = findViewWithTag("cs_cloud_page_background_color_view")

// Nine-patch backgrounds replace the view's padding, so the old padding is restored afterwards
fun View.setBackgroundWithoutPadding(drawable: Drawable) {
    // Padding is captured before the background is assigned, because that assignment is what
    // changes it.
    val padding = if (drawable is NinePatchDrawable) {
        Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    } else {
        null
    }
    background = drawable
    padding?.let {
        setPadding(it.left, it.top, it.right, it.bottom)
    }
}
