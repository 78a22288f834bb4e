/*
 * Registers cleanup tasks with Android's shared SystemCleaner, which runs a task once its value
 * becomes phantom reachable or earlier when clean() is called.
 */
package com.prilelin.cldp

import android.os.Build
import android.system.SystemCleaner
import androidx.annotation.RequiresApi
import java.lang.ref.Cleaner

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
internal class AndroidSystemCleaner : UniffiCleaner {
    val cleaner: Cleaner = SystemCleaner.cleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        return AndroidSystemCleanable(cleaner.register(value, cleanUpTask))
    }
}
