package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource; throws Resources.NotFoundException when it can't be had. */
object FontLoader {
    @JvmStatic
    fun loadFont(context: Context, fontResourceId: Int): Typeface? = ResourcesCompat.getFont(context, fontResourceId)

    @JvmStatic
    fun getFont(context: Context, fontResourceId: Int): Typeface? = loadFont(context, fontResourceId)
}
