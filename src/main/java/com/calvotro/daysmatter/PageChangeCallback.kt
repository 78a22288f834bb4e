package com.calvotro.daysmatter

import androidx.viewpager2.widget.ViewPager2
import com.calvotro.daysmatter.ui.activity.CamEventActivity

/** Keeps the album screen's current page; the photos page (1) shows the manager menu. */
class PageChangeCallback(val activity: CamEventActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.pageIndex = position
        activity.showOptionsMenu = position == 1
        activity.invalidateOptionsMenu()
    }
}
