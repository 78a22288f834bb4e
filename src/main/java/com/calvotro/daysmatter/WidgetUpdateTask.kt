package com.calvotro.daysmatter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity
import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity

/**
 * Runs after a configure screen stored its widget's settings: the widget is drawn with them and
 * the host gets RESULT_OK for the widget id, so it places the widget.
 */
class WidgetUpdateTask(private val activity: BaseConfigureActivity, private val appWidgetManager: AppWidgetManager) {
    fun run() {
        val appWidgetId = when (activity) {
            is ListWidgetConfigureActivity -> activity.widgetInfo.id.also {
                appWidgetManager.updateAppWidget(it, BaseListWidgetProvider.loadData(activity, activity.widgetInfo))
                appWidgetManager.notifyAppWidgetViewDataChanged(it, R.id.widgetListView)
            }
            is SingleEventWidgetConfigureActivity -> activity.widgetInfo.id.also {
                BaseSingleWidgetProvider.updateWidget(activity, appWidgetManager, it)
            }
            else -> return
        }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        activity.finish()
    }
}
