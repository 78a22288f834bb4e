/*
 * Declares a list widget whose enable and update callbacks go directly to BaseListWidgetProvider,
 * so what it shows is decided by that base class.
 */
package com.calvotro.daysmatter.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context

import com.calvotro.daysmatter.BaseListWidgetProvider

class ListEvent4x2Widget : BaseListWidgetProvider() {


    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    /**
     * Empty body: on disable, no code runs here or in the base.
     */
    override fun onDisabled(context: Context) {
    }


    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }


    companion object {
        const val INITIAL_VALUE = 0
    }
}
