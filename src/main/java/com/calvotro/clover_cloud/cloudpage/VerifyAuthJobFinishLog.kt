/*
 * Builds the background-thread log line for job completion, combining the success flag, whether a
 * loading dialog is used, and the showing flag as read when the message is produced.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.nc4

class VerifyAuthJobFinishLog(
    val isSuccess: Boolean,
    val isNeedLoadingDialog: Boolean,
    val isShowingDialog: nc4,
) : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | job finish success:" +
                isSuccess +
                ", isNeedLoadingDialog:" +
                isNeedLoadingDialog +
                ", isShowing:" +
                isShowingDialog.OooOO0
    }
}
