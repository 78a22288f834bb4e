package com.calvotro.daysmatter

import android.view.View
import com.calvotro.daysmatter.ui.activity.CamEventActivity

/** The album screen's header card (kind 0): shows the date card page (position 2) of the screen's pager. */
class ActionClickHandler(val kind: Int, val activity: CamEventActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.binding.pager.setCurrentItem(2, true)
    }
}
