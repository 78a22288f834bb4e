package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ViewSwitcher

/** Makes the image views a screen's ViewSwitcher turns between. */
class SwitcherFactory(private val context: Context) : ViewSwitcher.ViewFactory {
    override fun makeView(): View = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
