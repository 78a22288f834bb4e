package com.calvotro.daysmatter

import android.content.Context

/** Makes SingleEventWidgetConfigureActivity's EventLoader on first use (its `by lazy`). */
class ReceivedMessageLog(private val kind: Int, private val context: Context) : () -> EventLoader {
    override fun invoke() = EventLoader(context)
}
