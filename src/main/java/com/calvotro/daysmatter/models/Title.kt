/*
 * Holds one title in four language variants and returns the one that matches the app's
 * language_code string resource.
 */
package com.calvotro.daysmatter.models

import android.content.Context

data class Title(
    val hans: String,
    val hant: String,
    val ja: String,
    val en: String
) {
    fun getText(context: Context): String {
        // language code resource of the current locale
        val lang = context.getString(com.calvotro.daysmatter.R.string.language_code)
        // Any code other than the four listed falls back to hans, so an unexpected value still
        // yields the hans text.
        return when (lang) {
            "ja" -> ja
            "en" -> en
            "hant" -> hant
            "hans" -> hans
            else -> hans
        }
    }
}
