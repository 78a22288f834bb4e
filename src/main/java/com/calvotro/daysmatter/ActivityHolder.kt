package com.calvotro.daysmatter

import android.app.Activity

/** The activity that a cloud page's finish action (FinishActivityAction) closes; none while nothing holds one. */
object ActivityHolder {
    @JvmField
    var activity: Activity? = null
}
