package com.calvotro.daysmatter

import android.view.View

/** The soft keyboard of a window's decor view, handed to the window insets controllers. */
class SoftKeyboardController(val view: View)
