package com.calvotro.daysmatter

/** What a [BaseLockActivity] asks of its lock: whether the app lock is turned on once a pattern is set, and the fingerprint setting. */
interface LockConfig {
    var enableNow: Boolean
    fun isBiometricEnabled(): Boolean
}
