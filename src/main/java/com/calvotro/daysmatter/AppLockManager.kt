package com.calvotro.daysmatter

import android.content.Context

/** The app lock's settings as LockActivity2 reads them, kept in the app's preferences. */
class AppLockManager(private val context: Context) : LockConfig {
    override var enableNow = true

    override fun isBiometricEnabled(): Boolean = AppPreferences.isFingerprintEnabled(context)
}
