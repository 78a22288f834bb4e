package com.calvotro.daysmatter

import android.app.Activity
import android.view.View

/** The back button of a screen (kind 0: photo info, 1: year progress): closes it. */
class BackClickListener(private val kind: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
