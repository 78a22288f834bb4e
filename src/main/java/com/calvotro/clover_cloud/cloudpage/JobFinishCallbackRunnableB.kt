package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.ObjectRef
import com.calvotro.daysmatter.OneArgAction

class JobFinishCallbackRunnableB(
    private val onFinished: OneArgAction<Boolean?, Unit>?,
    private val result: ObjectRef<Boolean?>
) : Runnable {
    /**
     * Passes result unchanged, null included, with no cancel check.
     */
    override fun run() {
        onFinished?.invoke(result.value)
    }
}
