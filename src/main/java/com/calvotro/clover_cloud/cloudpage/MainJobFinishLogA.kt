/*
 * Produces, when invoked, the line the job-finish runnables log: success, the dialog's minimum
 * display time, and the cancel flag as read through the shared reference at that moment.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

class MainJobFinishLogA(
    private val isSuccess: Boolean,
    private val dialogMinDisplayMills: Long,
    private val isManualCanceled: Ref.BooleanRef
) : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "main | job finish success:$isSuccess, dismiss dialog after ${dialogMinDisplayMills}ms, " +
                "isManualCanceled: ${isManualCanceled.value}"
    }
}
