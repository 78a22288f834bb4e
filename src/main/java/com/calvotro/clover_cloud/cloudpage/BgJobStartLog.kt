/*
 * Supplies a fixed debug message marking the start of a background job.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object BgJobStartLog : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | job start"
    }
}
