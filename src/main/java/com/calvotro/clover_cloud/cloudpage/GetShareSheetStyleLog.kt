/*
 * Produces the log line for a share sheet style lookup by passing the "getShareSheetStyle key:"
 * label and the key to AssetUrlBuilder.build.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.AssetUrlBuilder
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class GetShareSheetStyleLog(private val key: String): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = AssetUrlBuilder.build("getShareSheetStyle key:", key)
}
