package com.calvotro.daysmatter

import android.graphics.Bitmap

/** One progress card (e.g. the year's): its name, title, share gone (0..1) and the texts showing it. */
class ProgressItem {
    var name: String? = null
    var title: String? = null
    var isBuiltIn = false
    var isCustom = false
    var image: Bitmap? = null
    var progress = 0f
    var integerText: String? = null
    var decimalText: String? = null
    var unitText: String? = null
    var description: String? = null
}
