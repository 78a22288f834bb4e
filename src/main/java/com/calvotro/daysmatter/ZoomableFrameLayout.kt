package com.calvotro.daysmatter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of a photo that can be zoomed (its ZoomController does the zooming). */
open class ZoomableFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
