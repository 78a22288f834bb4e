package com.calvotro.daysmatter

import android.content.Context
import android.content.res.Configuration
import com.calvotro.daysmatter.models.DMCStickerInfo

/** Whether the context's configuration is in night (dark) mode. */
object DarkModeChecker {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The sticker a photo shows when it stores none. */
    @JvmStatic
    fun getDefaultStickerId(context: Context): String = DMCStickerInfo.DEFAULT_TOKEN
}
