/*
 * Reads a text asset into one string; readLine strips line breaks, so the lines are joined with no
 * separator.
 */
package com.calvotro.cldb_android.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun Context.getJsonAsset(path: String): String {
    val sb = StringBuilder()
    // On an IOException, such as a missing asset, this returns whatever was read so far.
    try {
        val isr = InputStreamReader(assets.open(path))
        val reader = BufferedReader(isr)
        var read: String? = reader.readLine()
        while (read != null) {
            sb.append(read)
            read = reader.readLine()
        }
        reader.close()
    } catch (_: IOException) {
    }
    return sb.toString()
}
