package com.calvotro.daysmatter

import android.content.Context
import android.text.style.ImageSpan

/** A drawable set into text, centred on the line (the calendar's milestone flag). */
class RoundedImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId, ALIGN_CENTER)
