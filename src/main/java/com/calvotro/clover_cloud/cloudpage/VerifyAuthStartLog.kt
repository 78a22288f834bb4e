package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

internal object VerifyAuthStartLog: FunctionBase<String>(0), ClickAction<String> {
    /**
     * The thread name is read when invoke runs, not when this object is made.
     */
    override fun invoke(): String {
        return "verifyAuth start thread:" + Thread.currentThread().name
    }
}
