/*
 * Produces a debug line giving how many more milliseconds the dialog stays showing after a
 * background job finishes.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

class KeepDialogLogA(private val restDialogDisplayMills: Long) : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | job finish keep dialog showing for another ${restDialogDisplayMills}ms"
    }
}
