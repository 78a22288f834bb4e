/*
 * Groups the flat, widget and android_widget parts; only widget is declared nullable.
 */
package com.calvotro.daysmatter.models

data class Stage(
    val flat: Flat,
    val widget: Widget?,
    val android_widget: AndroidWidget
)
