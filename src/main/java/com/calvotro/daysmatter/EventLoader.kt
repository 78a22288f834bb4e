package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.daysmatter.models.DateCardItem

/** Loads the events SingleEventWidgetConfigureActivity offers, off the main thread. */
class EventLoader(private val context: Context) {
    suspend fun loadEvents(categoryId: String): List<DateCardItem>? =
        DateCardItemRepository(context).queryDateCards(categoryId, false)
}
