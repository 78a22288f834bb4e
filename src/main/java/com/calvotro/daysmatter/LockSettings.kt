package com.calvotro.daysmatter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.preference.PreferenceManager
import com.calvotro.daysmatter.ui.activity.LockActivity

/**
 * Whether the app lock lets a screen save now, as DetailActivity decides it: the lock is on in the
 * preferences ("PreferenceLockEnabled") and not yet passed in this process (LockState.unlocked).
 */
object LockSettings {
    @JvmStatic
    fun isUnlocked(activity: Activity): Boolean =
        !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PreferenceLockEnabled", false) || LockState.unlocked

    /** Asks for the lock (LockActivity, request 2 as in DetailActivity); the view is the tapped one. */
    @JvmStatic
    fun requestUnlock(activity: Activity, view: View?) {
        activity.startActivityForResult(Intent(activity, LockActivity::class.java), 2)
    }
}
