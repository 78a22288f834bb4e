package com.calvotro.daysmatter

import android.view.View
import android.widget.AdapterView
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity
import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity

/**
 * A row tapped in a configure screen's list: the list widget's category or the single-event
 * widget's event becomes the widget's choice, and the preview is redrawn.
 */
class WidgetItemClickListener(private val activity: BaseConfigureActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (activity) {
            is ListWidgetConfigureActivity -> {
                val categoryId = activity.adapter.data[position].categoryId
                activity.adapter.setSelectedCategoryId(categoryId)
                activity.widgetInfo.categoryId = categoryId
                activity.adapter.notifyDataSetChanged()
            }
            is SingleEventWidgetConfigureActivity -> {
                activity.selectedIndex = position
                activity.adapter.selectedIndex = position
                activity.widgetInfo.eventId = activity.events[position].eventId
                activity.adapter.notifyDataSetChanged()
            }
        }
        activity.refreshWidgetData()
    }
}
