package com.calvotro.daysmatter

import android.content.Context

/** The app's entry points, each made for the application of the context it is asked with. */
object ServiceLocator {
    @JvmStatic
    fun <T> get(context: Context, entryPoint: Class<T>): T {
        val app = context.applicationContext
        return entryPoint.cast(when (entryPoint) {
            SyncingStateEntryPoint::class.java -> object : SyncingStateEntryPoint {
                override fun createUseCase() = SyncingStateUseCase(app)
            }
            else -> throw IllegalArgumentException("no entry point ${entryPoint.name}")
        })
    }
}
