package com.calvotro.daysmatter.cloudpage

import android.app.Application
import com.calvotro.clover_cloud.cloudpage.CSCloudPageConfigProvider
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.daysmatter.AssetsController
import com.calvotro.daysmatter.cloudpage.cell.DMNavigationBarConfig
import com.calvotro.daysmatter.cloudpage.cell.DMSyncStatusHeaderConfig

/**
 * The app's cell and action-item configs of the cloud page, from its assets
 * (cl_assets_dmtr/android_cloudkit/cell_config.json, action_item_config.json: groups of cell types
 * with their config fields). The app registers no cell types of its own here: its DM cells are not
 * in the build. A type's config is made from its registered class and its fields in the JSON.
 */
class AppCloudPageConfigProvider(context: Application, private val assets: AssetsController) : CSCloudPageConfigProvider(context) {
    private val gson = com.google.gson.Gson()
    private val cellConfigJson by lazy { assets.readText("cl_assets_dmtr/android_cloudkit/cell_config.json") }

    override fun registerLocalActionType(): Map<String, Class<out CSBaseActionItemConfig>> = emptyMap()

    override fun registerLocalCellType(): Map<String, Class<out CSBaseCellConfig>> = mapOf(
        "DMNavigationBarCell" to DMNavigationBarConfig::class.java,
        "DMSyncStatusHeaderCell" to DMSyncStatusHeaderConfig::class.java,
    )

    override fun getLocalCellConfigJson(): String? = cellConfigJson

    override fun getLocalActionItemConfigJson(): String? = assets.readText("cl_assets_dmtr/android_cloudkit/action_item_config.json")

    /** The JSON's entry for the type, made as the class registered for it. */
    override fun getCellConfigByType(type: String): CSBaseCellConfig? {
        val registered = cellNameMap[type] ?: return super.getCellConfigByType(type)
        (super.getCellConfigByType(type) as Any?)?.let { if (registered.isInstance(it)) return it as CSBaseCellConfig }
        val fields = gson.fromJson(cellConfigJson, com.google.gson.JsonObject::class.java).entrySet()
            .firstNotNullOfOrNull { it.value.asJsonObject.get(type) } ?: return null
        return gson.fromJson(fields, registered)
    }
}
