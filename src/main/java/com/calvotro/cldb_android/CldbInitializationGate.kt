/*
 * Runs a suspend initialization block at most once and lets any number of coroutines wait for its
 * outcome. The mutex guards only the started flag, so the first caller runs the block outside the
 * lock. Later callers of `initialize` or `awaitInitialized` suspend on the deferred result, which
 * carries success or the block's exception.
 */
package com.calvotro.cldb_android

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CldbInitializationGate {
    private val initializationMutex = Mutex()
    private val initializationResult = CompletableDeferred<Unit>()
    private var initializationStarted = false

    suspend fun awaitInitialized() {
        initializationResult.await()
    }

    suspend fun initialize(block: suspend () -> Unit) {
        val shouldInitialize = initializationMutex.withLock {
            val started = initializationStarted
            if (!started) {
                initializationStarted = true
            }
            !started
        }

        if (!shouldInitialize) {
            initializationResult.await()
            return
        }

        try {
            block()
            initializationResult.complete(Unit)
        } catch (throwable: Throwable) {
            // A failure is final. The flag stays set, so later calls rethrow this throwable rather
            // than retry.
            initializationResult.completeExceptionally(throwable)
            throw throwable
        }
    }
}
