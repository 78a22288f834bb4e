package com.calvotro.daysmatter

import android.view.View
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity

/** The list widget's background choice (option id in the tapped view's tag); redraws the preview. */
class CategoryChangeListener(private val kind: Int, private val activity: ListWidgetConfigureActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.widgetInfo.backgroundColor = view.tag as Int
        activity.refreshWidgetData()
    }
}
