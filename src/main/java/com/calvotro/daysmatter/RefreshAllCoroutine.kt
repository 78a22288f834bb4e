package com.calvotro.daysmatter

import com.calvotro.daysmatter.ui.activity.CamEventActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The album screen's full refresh (run in its lifecycleScope): its pages reload the event's photos
 * and their count.
 * The second argument is the coroutine's continuation slot of the compiled form, always null.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun RefreshAllCoroutine(activity: CamEventActivity, unused: Any?): suspend CoroutineScope.() -> Unit = {
    for (fragment in activity.supportFragmentManager.fragments) {
        if (fragment is CamPhotosFragment) fragment.reload()
        if (fragment is CamOverviewFragment) fragment.reload()
    }
}
