package com.calvotro.daysmatter

/** Told whether the lock screen's pattern was passed (or set). */
fun interface LockCallback {
    fun onLockResult(passed: Boolean)
}
