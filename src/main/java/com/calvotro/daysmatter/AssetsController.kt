package com.calvotro.daysmatter

import android.content.Context

/** Reads the app's bundled assets (the cloud page's appearances and cell configs) as text. */
class AssetsController(private val context: Context) {
    fun readText(path: String): String = context.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
}
