/*
 * Widget that reuses the list widget's whole update path and only asks the shared updater for
 * style 1.
 */
package com.calvotro.daysmatter.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context

class GridEventWidget : ListEventWidget() {
    override suspend fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        updater.updateWidgetWithStyle(context, appWidgetManager, appWidgetId, 1)
    }
}
