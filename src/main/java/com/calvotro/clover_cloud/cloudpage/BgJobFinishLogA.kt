/*
 * Produces, when invoked, a debug line for a finished background job; the dialog-showing flag is
 * read through the shared reference at that moment.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

class BgJobFinishLogA(
    private val isSuccess: Boolean,
    private val isNeedLoadingDialog: Boolean,
    private val isShowingDialog: Ref.BooleanRef
) : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | job finish success:$isSuccess, isNeedLoadingDialog:$isNeedLoadingDialog, isShowing:${isShowingDialog.value}"
    }
}
