/*
 * Completes a job on whichever thread runs it. It first logs the finish. If the job was manually
 * canceled, it reports null. Otherwise it reports the shared result and dismisses the loading
 * dialog if that dialog is still showing.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.internal.Ref
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.OneArgAction
import com.calvotro.daysmatter.LoadingDialog

class JobFinishRunnableC(
    private val isManualCanceled: Ref.BooleanRef,
    private val onFinished: OneArgAction<Boolean?, Unit>?,
    private val result: Ref.ObjectRef<Boolean?>,
    private val popWnd: Ref.ObjectRef<Any?>,
    private val isSuccess: Boolean,
    private val dialogMinDisplayMills: Long
) : Runnable {
    override fun run() {
        Logger.d(
            "CSJobExecutor", MainJobFinishLogC(
                isSuccess = isSuccess,
                dialogMinDisplayMills = dialogMinDisplayMills,
                isManualCanceled = isManualCanceled
            )
        )
        // Cancellation hands the callback null, not the result, and leaves the dialog alone.
        if (isManualCanceled.value) {
            onFinished?.invoke(null)
        } else {
            onFinished?.invoke(result.value)
            // The cast throws if the reference holds a non-null object that is not a
            // LoadingDialog.
            val dialog = popWnd.value as LoadingDialog?
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
