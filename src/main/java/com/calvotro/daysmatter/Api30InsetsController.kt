package com.calvotro.daysmatter

import android.view.Window

/** System bars' appearance from API 30 on; see LegacyInsetsController. */
open class Api30InsetsController(window: Window, helper: Any?) : LegacyInsetsController(window, helper)
