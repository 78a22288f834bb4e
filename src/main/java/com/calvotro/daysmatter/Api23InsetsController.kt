package com.calvotro.daysmatter

import android.view.Window

/** System bars' appearance from API 23 on; see LegacyInsetsController. */
open class Api23InsetsController(window: Window, helper: Any?) : LegacyInsetsController(window, helper)
