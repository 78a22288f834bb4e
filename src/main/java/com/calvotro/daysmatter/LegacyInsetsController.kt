package com.calvotro.daysmatter

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Controls the system bars' appearance of a window, below API 23. The screens pick the controller
 * by API level (Api23/Api26/Api30InsetsController); all of them go through WindowInsetsControllerCompat.
 * The helper (the screen's keyboard / insets helper of the decor view) is only kept.
 */
open class LegacyInsetsController(val window: Window, val helper: Any?) {
    private val compat = WindowInsetsControllerCompat(window, window.decorView)

    /** true: dark icons on a light status bar. */
    open fun setLightStatusBars(isLight: Boolean) {
        compat.isAppearanceLightStatusBars = isLight
    }

    fun setLightBarsAppearance(isLight: Boolean) = setLightStatusBars(isLight)
    fun setLightBars(isLight: Boolean) = setLightStatusBars(isLight)
    fun setLightAppearance(isLight: Boolean) = setLightStatusBars(isLight)

    fun setAppearanceLightStatusBars(isLight: Boolean) = setLightStatusBars(isLight)

    /** true: dark icons on a light navigation bar (the cloud page's share sheet). */
    fun setAppearanceLightNavigationBars(isLight: Boolean) {
        compat.isAppearanceLightNavigationBars = isLight
    }
}
