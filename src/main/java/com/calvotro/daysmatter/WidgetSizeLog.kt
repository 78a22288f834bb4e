package com.calvotro.daysmatter

/** The debug log line of a widget's size options, in dp. */
class WidgetSizeLog(private val minWidth: Int, private val minHeight: Int, private val maxWidth: Int, private val maxHeight: Int) : () -> Any? {
    override fun invoke(): Any? = "widget size min ${minWidth}x$minHeight max ${maxWidth}x$maxHeight"
}
