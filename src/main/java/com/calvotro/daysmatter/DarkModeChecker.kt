package com.calvotro.daysmatter

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import com.calvotro.daysmatter.models.DMCStickerInfo

/** Whether the context's configuration is in night (dark) mode. */
object DarkModeChecker {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The events CalendarManagerActivity keeps out of the calendar. */
    @JvmStatic
    fun getHiddenEventIds(context: Context): Set<String> =
        PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREFERENCE_CALENDAR_HIDDEN_EVENT_IDS", null) ?: emptySet()

    /** The sticker a photo shows when it stores none. */
    @JvmStatic
    fun getDefaultStickerId(context: Context): String = DMCStickerInfo.DEFAULT_TOKEN
}
