@file:JvmName("CloudPageViewExts")

package com.calvotro.daysmatter

import android.content.res.Resources
import android.view.View

/** dp to pixels as extensions, under the names the cloud page's views use (ViewUtils does the work). */
val Int.dp: Int get() = ViewUtils.dpToPx(this)

fun Int.dpToPx(): Int = ViewUtils.dpToPx(this)

fun Int.dpToPxInt(): Int = ViewUtils.dpToPx(this)

fun Float.dpToPxFloat(): Float = this * Resources.getSystem().displayMetrics.density

/** A debug log line of the cloud page's cells. */
fun logDiv(tag: String, message: () -> Any?) = Logger.log(tag, message)

/** A tap handler that drops a repeated tap (ViewUtils.setOnClick), under the names the cloud page's views use. */
fun View.onClick(action: (View) -> Unit) = ViewUtils.setOnClick(this, View.OnClickListener { action(it) })

fun View.setOnClickAction(action: (View) -> Unit) = onClick(action)

fun View.setOnClick(listener: View.OnClickListener) = ViewUtils.setOnClick(this, listener)

fun View.setOnClick(action: (View) -> Unit) = onClick(action)
