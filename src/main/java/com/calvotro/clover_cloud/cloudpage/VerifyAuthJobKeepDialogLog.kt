/*
 * Builds the background-thread log message giving how many more milliseconds the loading dialog is
 * kept up before the finish step runs.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.Strings

class VerifyAuthJobKeepDialogLog(val restDialogDisplayMills: Long) : FunctionBase<String>(0),
    Function0<String> {
    override fun invoke(): String {
        return Strings.concat(
            restDialogDisplayMills,
            "bg | job finish keep dialog showing for another ",
            "ms"
        )
    }
}
