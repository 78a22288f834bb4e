package com.calvotro.daysmatter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import com.calvotro.daysmatter.ui.activity.SingleEventLegacyConfigureActivity

/**
 * Runs after SingleEventLegacyConfigureActivity stored the widget's event in SingleEventWidget's
 * preferences: the widget is drawn with it and the host gets RESULT_OK for the widget id.
 */
class WidgetSaveAction(private val activity: SingleEventLegacyConfigureActivity, private val appWidgetManager: AppWidgetManager) {
    fun save() {
        SingleEventWidget.updateWidget(activity, appWidgetManager, activity.appWidgetId)
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId))
        activity.finish()
    }
}
