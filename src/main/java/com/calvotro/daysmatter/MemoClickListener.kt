package com.calvotro.daysmatter

import android.view.View
import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity

/** The single-event widget's style choice (option id in the tapped view's tag); redraws the preview. */
class MemoClickListener(private val kind: Int, private val activity: SingleEventWidgetConfigureActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.widgetInfo.type = view.tag as Int
        activity.refreshWidgetData()
    }
}
