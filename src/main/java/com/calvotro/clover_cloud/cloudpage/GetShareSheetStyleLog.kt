package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.AssetUrlBuilder
import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Log message for getShareSheetStyle, with the key after the label.
 */
internal class GetShareSheetStyleLog(private val key: String): FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String = AssetUrlBuilder.build("getShareSheetStyle key:", key)
}
