/*
 * Builds a debug line that embeds the current user's string form, so its content depends on that
 * entity's toString.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class VerifyAuthUserLog (private val currentUser: CSUserEntity): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "verifyAuth currentUser:$currentUser"
    }
}
