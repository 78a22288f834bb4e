package com.calvotro.daysmatter

/** Logs a debug message under the tag (debug builds only), as Logger does. */
fun logd(tag: String, message: () -> Any?) = Logger.log(tag, message)

/** A view's size in pixels for a size in dp. */
fun dpToPx(dp: Int): Int = ViewUtils.dpToPx(dp)

/** An int that may be absent, as the image metadata stores its sizes. */
fun Int.toInteger(): Int? = this
