package com.calvotro.daysmatter

import android.widget.CompoundButton
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity

/** The list widget's "show child events" switch; redraws the preview. */
class SwitchChangeListener(private val kind: Int, private val activity: ListWidgetConfigureActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        activity.widgetInfo.isShowChild = checked
        activity.refreshWidgetData()
    }
}
