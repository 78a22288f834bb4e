package com.calvotro.daysmatter

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** The cloud page's window insets: a view's insets handed to a block each time they are applied. */
object InsetsHelper {
    @JvmStatic
    fun setOnApplyInsets(view: View, block: (WindowInsetsCompat) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            block(insets)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}

/** The same, as the cloud page's cell manager calls it. */
fun doOnApplyWindowInsets(view: View, block: (WindowInsetsCompat) -> Unit) = InsetsHelper.setOnApplyInsets(view, block)

/** Whether a window's content fits inside the system bars (the cloud page draws behind them). */
object WindowHelper {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, fits)
}
