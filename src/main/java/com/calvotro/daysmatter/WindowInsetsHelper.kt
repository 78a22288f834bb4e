package com.calvotro.daysmatter

import android.view.View

/** The decor view whose insets a screen's insets controller works on (kept by LegacyInsetsController). */
class WindowInsetsHelper(val view: View)
