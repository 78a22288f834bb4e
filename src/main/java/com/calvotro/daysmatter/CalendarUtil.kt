package com.calvotro.daysmatter

import android.content.Context
import java.text.DateFormat
import java.util.Calendar

/** Dates as the screens show them. */
object CalendarUtil {
    /** The calendar's day in one of DateFormat's styles (FULL 0 to SHORT 3; others as MEDIUM), without time. */
    @JvmStatic
    fun formatDate(context: Context, calendar: Calendar, style: Int, withTime: Boolean): String =
        DateFormat.getDateInstance(if (style in 0..3) style else DateFormat.MEDIUM).format(calendar.time)
}
