package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ShareTo
import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * The ShareTo value is rendered through its toString in the message.
 */
internal class CanShareToLog(private val to: ShareTo): FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String = "canShareTo to:$to"
}
