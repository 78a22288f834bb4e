package com.calvotro.daysmatter

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** Tells that there are no events to show (CalendarManagerActivity closes on it). */
    @JvmStatic
    fun showEmptyToast(context: Context) = Toast.makeText(context, R.string.toast_no_events, Toast.LENGTH_SHORT).show()
}
