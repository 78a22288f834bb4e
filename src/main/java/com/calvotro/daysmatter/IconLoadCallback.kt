package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView

/** Puts a loaded event icon at the start of a calendar chip's text, moved down by offset pixels. */
class IconLoadCallback(private val view: View, private val offset: Float, private val target: TextView) {
    fun onLoaded(bitmap: Bitmap) {
        val icon = BitmapDrawable(view.resources, bitmap)
        val top = offset.toInt()
        icon.setBounds(0, top, bitmap.width, top + bitmap.height)
        target.setCompoundDrawables(icon, null, null, null)
    }
}
