package com.calvotro.daysmatter

import android.view.View

/** Runs action on a click; a repeated click too soon after is dropped. */
fun View.setClickAction(action: () -> Unit) = ViewUtils.setClickAction(this) { action() }
