@file:JvmName("DimensionExts")

package com.calvotro.daysmatter

import android.content.res.Resources

/** dp to pixels as extensions, under the names the cloud page's views use (ViewUtils does the work). */
val Int.dp: Int get() = ViewUtils.dpToPx(this)

fun Int.dpToPx(): Int = ViewUtils.dpToPx(this)

fun Int.dpToPxInt(): Int = ViewUtils.dpToPx(this)

fun Float.dpToPxFloat(): Float = this * Resources.getSystem().displayMetrics.density

/** A debug log line of the cloud page's cells. */
fun logDiv(tag: String, message: () -> Any?) = Logger.log(tag, message)
