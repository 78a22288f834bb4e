package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import com.calvotro.daysmatter.ViewUtils

/** The screen's bar sizes in pixels that the editors place their buttons by. */
class UiConfig(val tabbarHeight: Int)

/** The launcher's tab bar is 56dp high. */
fun Activity.getUiConfig() = UiConfig(ViewUtils.dpToPx(56))
