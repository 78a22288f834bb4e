/*
 * Passes the shared result, read at run time rather than at construction, to the optional finish
 * callback.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.internal.Ref
import com.calvotro.daysmatter.OneArgAction

class JobFinishCallbackRunnableC(
    private val onFinished: OneArgAction<Boolean?, Unit>?,
    private val result: Ref.ObjectRef<Boolean?>
) : Runnable {
    override fun run() {
        onFinished?.invoke(result.value)
    }
}
