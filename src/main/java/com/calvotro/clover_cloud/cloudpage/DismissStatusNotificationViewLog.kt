/*
 * Builds the log text for dismissing a status notification view by passing a label, the identifier
 * and a trailing space to StringFormatter.format.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.StringFormatter

internal class DismissStatusNotificationViewLog(private val identifier: String): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = StringFormatter.format("dismissStatusNotificationView identifier\uff1a", identifier, " ")
}
