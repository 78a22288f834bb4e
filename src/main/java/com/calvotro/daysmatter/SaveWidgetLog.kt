package com.calvotro.daysmatter

import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity

/** The debug log line of a saved single-event widget: its settings. */
class SaveWidgetLog(private val activity: SingleEventWidgetConfigureActivity) : () -> Any? {
    override fun invoke(): Any? = "save widget ${activity.widgetInfo}"
}
