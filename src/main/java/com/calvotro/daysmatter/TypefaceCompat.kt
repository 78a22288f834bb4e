package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Typeface

/** The family at a font weight (100–900), not italic. */
object TypefaceCompat {
    @JvmStatic
    fun create(context: Context, family: Typeface?, weight: Int): Typeface = Typeface.create(family, weight, false)
}
