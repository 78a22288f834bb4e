/*
 * Formats the stored ShareTo value into "canShareTo to:" text by string templating, so the value's
 * toString decides the output.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ShareTo
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class CanShareToLog(private val to: ShareTo): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "canShareTo to:$to"
}
