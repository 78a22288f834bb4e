/*
 * Builds the main-thread log message for the loading dialog's dismissal, reading the manual-cancel
 * flag when the message is produced rather than when it is constructed.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.LogMessages
import com.calvotro.daysmatter.nc4

class VerifyAuthDialogDismissLog(val isManualCanceled: nc4) : FunctionBase<String>(0),
    Function0<String> {
    override fun invoke(): String {
        //弹窗取消
        return LogMessages.concat("main | dialog dismiss, isManualCanceled: ", isManualCanceled.OooOO0)
    }
}
