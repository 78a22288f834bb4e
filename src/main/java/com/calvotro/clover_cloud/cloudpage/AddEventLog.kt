/*
 * Produces the fixed text "addEvent" when invoked, as a zero-argument function returning a string.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal object AddEventLog: FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "addEvent"
}
