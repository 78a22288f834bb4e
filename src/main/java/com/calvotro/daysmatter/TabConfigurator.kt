package com.calvotro.daysmatter

import com.calvotro.daysmatter.ui.activity.CamEventActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Titles of the album screen's tabs: overview, photos, date card (the pager's positions 0-2). */
class TabConfigurator(val activity: CamEventActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val titles = intArrayOf(R.string.cam_tab_overview, R.string.cam_tab_photos, R.string.cam_tab_date_card)
        tab.setText(titles[position])
    }
}
