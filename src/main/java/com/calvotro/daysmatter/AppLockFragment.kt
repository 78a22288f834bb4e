package com.calvotro.daysmatter

import android.os.Bundle
import com.calvotro.clover_app.ui.fragment.LockFragment

/**
 * The pattern screen of a [BaseLockActivity]: the shared library's lock (state 0 checks the stored
 * pattern, 1 sets a new one); its activity tells the result to [lockCallback] and [callback].
 */
class AppLockFragment : LockFragment() {
    var callback: LockCallback2? = null
    var lockCallback: LockCallback? = null
    /** Whether back leaves the lock screen. */
    var cancelable = true
    /** Whether a back button is shown; this layout has none. */
    var showBackButton = true

    companion object {
        @JvmStatic
        fun newInstance(state: Int) = AppLockFragment().apply {
            arguments = Bundle().apply { putInt("state", state) }
        }
    }
}
