package com.calvotro.daysmatter

import android.view.View

/** The soft keyboard of a window's decor view, handed to the insets controllers, which only keep it. */
class SoftKeyboardController(val view: View)
