/*
 * Moves the observer's collectOnIo call onto the IO dispatcher and suspends the caller until it
 * returns.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.daysmatter.StartupObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runOnCreateStep3(observer: StartupObserver) {
    withContext(Dispatchers.IO) {
        observer.collectOnIo()
    }
}
