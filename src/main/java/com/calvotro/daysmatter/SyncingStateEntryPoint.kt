package com.calvotro.daysmatter

/** Entry point (ServiceLocator) that hands out the sync state of the app. */
interface SyncingStateEntryPoint {
    fun createUseCase(): SyncingStateUseCase
}
