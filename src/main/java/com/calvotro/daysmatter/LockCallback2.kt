package com.calvotro.daysmatter

/** Told when a lock screen is passed or fails. */
interface LockCallback2 {
    fun onSuccess()
    fun onFailed()
}
