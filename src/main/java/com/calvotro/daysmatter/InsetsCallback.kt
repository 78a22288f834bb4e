package com.calvotro.daysmatter

import com.calvotro.daysmatter.ui.activity.CamEventActivity

/**
 * Takes the system bars' insets (top, left, right, bottom) of the album screen: the screen's content
 * starts below the status bar and its bottom bar ends above the navigation bar. kind 0 is the album
 * screen, the one kind its callers use.
 */
class InsetsCallback(val kind: Int, val activity: CamEventActivity) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(top: Int, left: Int, right: Int, bottom: Int) {
        val binding = activity.binding
        binding.root.setPadding(left, top, right, 0)
        binding.bottomBar.setPadding(0, 0, 0, bottom)
    }
}
