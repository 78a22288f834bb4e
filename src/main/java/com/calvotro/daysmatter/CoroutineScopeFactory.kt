package com.calvotro.daysmatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A scope of its own for a view's background work (off the main thread; one failure ends no other). */
object CoroutineScopeFactory {
    @JvmStatic
    fun create(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
