/*
 * Picks the platform-backed UniffiAndroidSystemCleaner from API 34 (UPSIDE_DOWN_CAKE) onward, and
 * UniffiJavaCleaner on older devices.
 */
package com.prilelin.cldb

import android.os.Build

internal object UniffiCleanerProvider : () -> UniffiCleaner {
    override fun invoke(): UniffiCleaner =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            UniffiAndroidSystemCleaner()
        } else {
            UniffiJavaCleaner()
        }
}
