/*
 * Returns the constant log text "getCurrentPageId" whenever invoked; it holds no state and takes
 * no arguments.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal object GetCurrentPageIdLog: FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "getCurrentPageId"
}
