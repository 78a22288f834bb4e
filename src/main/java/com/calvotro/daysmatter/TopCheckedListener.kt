package com.calvotro.daysmatter

import android.widget.CompoundButton
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity

/** The list widget's "pinned event first" switch; redraws the preview. */
class TopCheckedListener(private val kind: Int, private val activity: ListWidgetConfigureActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        activity.widgetInfo.isShowOnTopFirst = checked
        activity.refreshWidgetData()
    }
}
