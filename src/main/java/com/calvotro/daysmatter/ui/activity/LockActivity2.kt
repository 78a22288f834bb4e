/*
 * Shows the app-lock screen on top of BaseLockActivity and returns the unlock result to the
 * caller. The companion launchers build an intent with the Mode, Type and BIOMETRIC_ENABLED
 * extras, plus an optional request code and enable-now flag. Because of FLAG_ACTIVITY_SINGLE_TOP,
 * a relaunch can reach a running instance through onNewIntent, which re-runs init to reattach the
 * fragment callbacks. A failed attempt relaunches the lock with biometrics turned off.
 */
package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calvotro.daysmatter.AppLockManager
import com.calvotro.daysmatter.BaseAppCompatActivity
import com.calvotro.daysmatter.BaseLockActivity
import com.calvotro.daysmatter.EdgeToEdgeHelper
import com.calvotro.daysmatter.LockCallback
import com.calvotro.daysmatter.LockCallback2
import com.calvotro.daysmatter.LockConfig
import java.util.Objects

class LockActivity2 : BaseLockActivity() {
    private val lockManager = AppLockManager(this)

    override fun getLockSettings(): LockConfig {
        // A missing ARG_ENABLE_APP_LOCK_NOW extra counts as true; the launchers leave it out
        // whenever enableNow is null.
        val enableNow = intent.getBooleanExtra("ARG_ENABLE_APP_LOCK_NOW", true)
        lockManager.enableNow = enableNow
        return lockManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the lock screen appears without an enter animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.setup(this)
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init()
    }

    private fun init() {
        // The fragment receives two callbacks: LockCallback2 handles success or failure, and
        // LockCallback, set below, handles the boolean unlock result.
        lockFragment?.callback = object :  LockCallback2 {
            override fun onSuccess() {
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailed() {
                // Relaunches with the current lockMode and lockType but with biometric forced off;
                // enableNow null leaves the enable-now extra out of the intent.
                launchLock(
                    context = this@LockActivity2,
                    mode = lockMode,
                    type = lockType,
                    enableNow = null,
                    biometric = false
                )
            }

        }
        if (Objects.nonNull(lockFragment)) {
            lockFragment?.lockCallback = LockCallback {
                if (it) {
                    // A code of -1 means the extra is absent. With a request code present, only
                    // the OK result is set here and finishing is left to other paths; without one,
                    // the activity also finishes.
                    val requestCode = intent.getIntExtra("ARG_REQUEST_CODE", -1)
                    if (requestCode != -1) {
                        setResult(Activity.RESULT_OK)
                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            // The lock cannot be dismissed by cancelling or by a back button, so it closes only
            // through the callbacks.
            lockFragment?.cancelable = false
            lockFragment?.showBackButton = false
        }
    }

    companion object {
        fun launchLock(
            context: android.content.Context,
            mode: Int,
            type: Int,
            enableNow: Boolean? = null,
            biometric: Boolean? = null
        ) {
            val lockManager = AppLockManager(context)
            val biometricEnabled = lockManager.isBiometricEnabled()
            // An explicit biometric argument overrides the stored setting; null falls back to
            // isBiometricEnabled.
            val useBiometric = biometric ?: biometricEnabled

            val intent = Intent(context, LockActivity2::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("Mode", mode)
                putExtra("Type", type)
                putExtra("BIOMETRIC_ENABLED", useBiometric)
                if (enableNow != null) {
                    putExtra("ARG_ENABLE_APP_LOCK_NOW", enableNow)
                }
            }
            context.startActivity(intent)
        }

        /**
         * 从 Fragment 发起锁定
         */
        fun launchFromFragment(fragment: Fragment) {
            // Uses fixed values: Mode 1, Type 1, biometric off, enable-now false. Request code
            // 2000 is sent both as an extra and to startActivityForResult, so init sees a code
            // other than -1 and only sets the result.
            val intent = Intent(fragment.context, LockActivity2::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("Mode", 1)
                putExtra("Type", 1)
                putExtra("BIOMETRIC_ENABLED", false)
                putExtra("ARG_REQUEST_CODE", 2000)
                putExtra("ARG_ENABLE_APP_LOCK_NOW", false)
            }
            fragment.startActivityForResult(intent, 2000)
        }

        /**
         * 从 Activity 发起锁定
         */
        fun launchFromActivity(activity: BaseAppCompatActivity) {
            // Starts the lock for result with request code 1000, mode 0 and type 1, taking the
            // biometric flag from the stored setting.
            launchWithRequestCode(
                context = activity,
                requestCode = 1000,
                mode = 0,
                type = 1
            )
        }

        private fun launchWithRequestCode(
            context: android.content.Context,
            requestCode: Int,
            mode: Int,
            type: Int,
            enableNow: Boolean? = null
        ) {
            // The context is later cast to android.app.Activity, so any other Context fails with a
            // ClassCastException.
            val lockManager = AppLockManager(context)
            val biometric = lockManager.isBiometricEnabled()

            val intent = Intent(context, LockActivity2::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("Mode", mode)
                putExtra("Type", type)
                putExtra("BIOMETRIC_ENABLED", biometric)
                putExtra("ARG_REQUEST_CODE", requestCode)
                if (enableNow != null) {
                    putExtra("ARG_ENABLE_APP_LOCK_NOW", enableNow)
                }
            }
            (context as android.app.Activity).startActivityForResult(intent, requestCode, null)
        }
    }
}
