package com.calvotro.daysmatter

import android.content.Context
import java.text.DateFormat
import java.util.Calendar

/** Dates as the screens show them. */
object CalendarUtil {
    /** Sets the calendar to the start of its day. */
    @JvmStatic
    fun clearTime(calendar: Calendar) {
        for (field in intArrayOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)) calendar.set(field, 0)
    }

    /** The calendar's day in one of DateFormat's styles (FULL 0 to SHORT 3; others as MEDIUM), without time. */
    @JvmStatic
    fun formatDate(context: Context, calendar: Calendar, style: Int, withTime: Boolean): String =
        DateFormat.getDateInstance(if (style in 0..3) style else DateFormat.MEDIUM).format(calendar.time)
}
