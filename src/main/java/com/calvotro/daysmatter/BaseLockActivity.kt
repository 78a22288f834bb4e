package com.calvotro.daysmatter

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity

/**
 * A lock screen whose settings come from [getLockSettings]: it shows [lockFragment] in the
 * intent's "Mode" (0 asks the stored pattern, 1 sets a new one); a pattern set while the settings
 * say enableNow turns the app lock on.
 */
abstract class BaseLockActivity : AppCompatActivity() {
    var lockFragment: AppLockFragment? = null
    val lockMode: Int get() = intent.getIntExtra("Mode", 0)
    val lockType: Int get() = intent.getIntExtra("Type", 0)

    abstract fun getLockSettings(): LockConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cs_activity_lock)
        val settings = getLockSettings()
        val fragment = AppLockFragment.newInstance(lockMode)
        lockFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        fragment.setOnsetLockLintener { passed ->
            if (passed && lockMode == 1 && settings.enableNow) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PreferenceLockEnabled", true).apply()
            }
            fragment.lockCallback?.onLockResult(passed)
            if (passed) fragment.callback?.onSuccess() else fragment.callback?.onFailed()
        }
    }

    override fun onBackPressed() {
        if (lockFragment?.cancelable != false) super.onBackPressed()
    }
}
