/*
 * Declares a single-event widget whose enable and update callbacks go unchanged to
 * BaseSingleWidgetProvider, which decides what the widget shows.
 */
package com.calvotro.daysmatter.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context

import com.calvotro.daysmatter.BaseSingleWidgetProvider

class SingleEvent4x4Widget : BaseSingleWidgetProvider() {
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    /**
     * Empty body: on disable, no code runs here or in the base.
     */
    override fun onDisabled(context: Context) {
    }
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager,appWidgetIds)
    }
    companion object {
        const val INITIAL_VALUE = 0
    }
}
