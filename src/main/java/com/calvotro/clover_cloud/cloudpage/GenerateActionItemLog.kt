/*
 * Builds, when invoked, a log line for action item generation that shows the model's style and the
 * config through its toString.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

internal class GenerateActionItemLog(
    private val dataModel: CSActionItemModel,
    private val config: CSBaseActionItemConfig
) : () -> String {
    override fun invoke(): String {
        return "generateActionItemBType actionItemType:${dataModel.style} config: $config"
    }
}
