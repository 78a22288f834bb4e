package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Typeface

/** A typeface of the family at the given weight (100-900), not italic. */
object TypefaceHelper {
    @JvmStatic
    fun create(context: Context, family: Typeface?, weight: Int): Typeface =
        Typeface.create(family, weight, false)
}
