package com.calvotro.daysmatter

import android.view.Window

/** System bars' appearance from API 26 on; see LegacyInsetsController. */
open class Api26InsetsController(window: Window, helper: Any?) : LegacyInsetsController(window, helper)
