/*
 * Declares a list widget that passes its enable and update callbacks straight to
 * BaseListWidgetProvider, so what it shows comes from that base class.
 */
package com.calvotro.daysmatter.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context

import com.calvotro.daysmatter.BaseListWidgetProvider

class ListEvent2x2Widget : BaseListWidgetProvider() {

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    /**
     * Empty body: disabling runs no code from this class or its base.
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
