package com.calvotro.daysmatter

import android.graphics.Bitmap
import com.calvotro.daysmatter.ui.activity.YearProgressDetailActivity

/** Receives a rendered share card; kind 2: the year progress card, kept by its screen for share and save. */
class ShareCallback(private val kind: Int, private val activity: YearProgressDetailActivity) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        if (kind == 2) activity.shareBitmap = bitmap
    }
}
