/*
 * Turns JSON supplied by a subclass into typed cell and action-item config objects that are looked
 * up by type name. Each lazy map parses its JSON through one shared Gson instance. That instance's
 * map deserializers are built from the common type registrations plus the subclass's local ones,
 * so the first lookup triggers the chain gson, then deserializers, then name maps, then the
 * abstract register methods. The JSON is nested as group, then type name, then config. Groups are
 * flattened away for config lookups but kept in cellTypeMap so integer view types can be mapped
 * back to type names. A syntax error leaves the affected map empty rather than throwing.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Application
import android.util.Log

import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudBackgroundButtonItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudButtonBadgeActionItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudClearButtonActionItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudCountInfoActionItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudFillButtonActionItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudImageActionItemConfig
import com.calvotro.clover_cloud.cloudpage.action_items.CLCloudTipActionItemConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudActionsBundleConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudActionsConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudCutlineConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudInboxConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudListActionItemsConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudListConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudNavConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageDebugActionItemConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageAlertConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageExpiredInfoConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageInfoConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageStatusConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudUserHeadConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudUserNavConfig
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudWebConfig
import com.calvotro.clover_cloud.cloudpage.cells.CSTitleSubtitleConfig
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * All derived state is lazy, so the abstract methods are first called on first access of a
 * property, not from this constructor.
 */
abstract class CSCloudPageConfigProvider(val context: Application) {

    private val TAG = "CSCloudPageConfigProvider"

    /**
     * Type name to config class for the cell deserializer; with Kotlin map plus, an entry from
     * registerLocalCellType replaces a common entry with the same key, so a subclass can override
     * a built-in cell class.
     */
    val cellNameMap: Map<String, Class<out CSBaseCellConfig>> by lazy {
        registerCommonCellName() + registerLocalCellType()
    }
    /**
     * For each top-level group in the cell JSON, the list of type names it holds, e.g.
     * {"header":{"CLCloudUserHeadCell":{},"CLCloudNavCell":{}}} gives "header" to
     * ["CLCloudUserHeadCell","CLCloudNavCell"]; inner values are requested as plain Any and only
     * their keys are kept.
     */
    val cellTypeMap: Map<String, List<String>> by lazy {
        mutableMapOf<String, List<String>>()
            .apply {
                // Only JsonSyntaxException is caught below; any other exception escapes the lazy
                // initializer, and Kotlin's lazy then runs the initializer again on the next
                // access.
                getLocalCellConfigJson()?.let { json ->
                    // Malformed JSON yields null instead of throwing
                    val result: Map<String, Map<String, Any>>? = try {
                        gson.fromJson<Map<String, Map<String, Any>>>(
                            json,
                            object : TypeToken<Map<String, Map<String, Any>>>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        if (Logger.isDebug) {
                            Log.e("GsonHelper", "fromJson error", e)
                        }
                        null
                    }
                    // A null result, from a syntax error or a JSON null document, leaves the map
                    // empty.
                    result?.forEach {
                        put(it.key, it.value.keys.toList())
                    }
                }
            }
    }

    /**
     * Flattened type name to config object across all groups of the cell JSON, decoded by the
     * registered cell deserializer; the JSON is fetched again here, independently of cellTypeMap.
     */
    val allCellConfigs: Map<String, CSBaseCellConfig> by lazy {
        mutableMapOf<String, CSBaseCellConfig>()
            .apply {
                getLocalCellConfigJson()?.let { json ->
                    val result: Map<String, Map<String, CSBaseCellConfig>>? = try {
                        gson.fromJson<Map<String, Map<String, CSBaseCellConfig>>>(
                            json,
                            object : TypeToken<Map<String, Map<String, CSBaseCellConfig>>>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        if (Logger.isDebug) {
                            Log.e("GsonHelper", "fromJson error", e)
                        }
                        null
                    }

                    result?.let {
                        Logger.log(TAG) { "getLocalCellConfigJson fromJson:${it} " }

                        // putAll means that if two groups define the same type name, the group
                        // iterated later overwrites the earlier one.
                        it.values.forEach { configs ->
                            putAll(configs)
                        }
                    }
                }
            }
    }

    /**
     * Built on first use of gson; registering every cellNameMap entry forces registerLocalCellType
     * to run.
     */
    private val cellConfigDeserializer: CSConfigMapDeserializer<CSBaseCellConfig> by lazy {
        CSConfigMapDeserializer<CSBaseCellConfig>().apply {
            Logger.log(TAG) { "cellConfigDeserializer apply cellNameMap:${cellNameMap}" }
            (cellNameMap).forEach {
                this.registerType(it.key, it.value)
            }
        }
    }

    /**
     * Same flattening as allCellConfigs, but for getLocalActionItemConfigJson decoded by the
     * action-item deserializer; a later group's duplicate type name wins, and missing or malformed
     * JSON leaves the map empty.
     */
    val allActionItemConfigs: Map<String, CSBaseActionItemConfig> by lazy {
        mutableMapOf<String, CSBaseActionItemConfig>()
            .apply {
                getLocalActionItemConfigJson()?.let { json ->
                    val result: Map<String, Map<String, CSBaseActionItemConfig>>? = try {
                        gson.fromJson<Map<String, Map<String, CSBaseActionItemConfig>>>(
                            json,
                            object : TypeToken<Map<String, Map<String, CSBaseActionItemConfig>>>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        if (Logger.isDebug) {
                            Log.e("GsonHelper", "fromJson error", e)
                        }
                        null
                    }
                    result?.values?.forEach {
                        putAll(it)
                    }
                }
            }
    }


    /**
     * Common types are added first and local ones second, so a local class replaces a common class
     * registered under the same name.
     */
    private val actionItemsConfigDeserializer: CSConfigMapDeserializer<CSBaseActionItemConfig> by lazy {
        CSConfigMapDeserializer<CSBaseActionItemConfig>().apply {
            (registerCommonActionType() + registerLocalActionType())
                .forEach {
                    this.registerType(it.key, it.value)
                }
        }
    }

    /**
     * Each deserializer is bound to the exact inner map type that the fromJson calls above
     * request, which is how every group's inner map reaches the matching deserializer; creating
     * this instance forces both deserializer lazies.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<Map<String, CSBaseCellConfig>>() {}.type,
                cellConfigDeserializer
            )
            .registerTypeAdapter(
                object : TypeToken<Map<String, CSBaseActionItemConfig>>() {}.type,
                actionItemsConfigDeserializer
            )
            .create()
    }


    /**
     * Builds a fresh map on each call, but it is read only once, by the lazy action-item
     * deserializer.
     */
    private fun registerCommonActionType(): Map<String, Class<out CSBaseActionItemConfig>> {
        return mapOf(
            "CLCloudClearButtonActionItemBase" to CLCloudClearButtonActionItemConfig::class.java,
            "CLCloudFillButtonActionItemBase" to CLCloudFillButtonActionItemConfig::class.java,
            "CLCloudBackgroundButtonItemBase" to CLCloudBackgroundButtonItemConfig::class.java,
            "CLCloudButtonBadgeActionItem" to CLCloudButtonBadgeActionItemConfig::class.java,
            "CLCloudCountInfoActionItem" to CLCloudCountInfoActionItemConfig::class.java,
            "CLCloudTipActionItem" to CLCloudTipActionItemConfig::class.java,
            "CLCloudImageActionItem" to CLCloudImageActionItemConfig::class.java,
        )
    }

    /**
     * Built-in cell names and classes, merged with the local ones in cellNameMap.
     */
    private fun registerCommonCellName(): Map<String, Class<out CSBaseCellConfig>> {
        return mapOf(

            /** 基础项 */
            "CLCloudPageTitleSubtitleCell" to CSTitleSubtitleConfig::class.java,
            "CLCloudCutlineCell" to CLCloudCutlineConfig::class.java,
            "CLCloudListActionItemsCell" to CLCloudListActionItemsConfig::class.java,
            "CLCloudPageDebugActionItemCell" to CLCloudPageDebugActionItemConfig::class.java,
            "CLCloudUserHeadCell" to CLCloudUserHeadConfig::class.java,
            "CLCloudNavCell" to CLCloudNavConfig::class.java,
            "CLCloudUserNavCell" to CLCloudUserNavConfig::class.java,
            "CLCloudActionsCell" to CLCloudActionsConfig::class.java,
            "CLCloudInboxCell" to CLCloudInboxConfig::class.java,
            "CLCloudWebCell" to CLCloudWebConfig::class.java,
            "CLCloudListCell" to CLCloudListConfig::class.java,
            "CLCloudActionsBundleCell" to CLCloudActionsBundleConfig::class.java,
            "CLCloudStorageStatusCell" to CLCloudStorageStatusConfig::class.java,
            "CLCloudStorageInfoCell" to CLCloudStorageInfoConfig::class.java,
            "CLCloudStorageAlertCell" to CLCloudStorageAlertConfig::class.java,
            "CLCloudStorageExpiredInfoCell" to CLCloudStorageExpiredInfoConfig::class.java,
        )
    }

    /**
     * The view type is only the String hash of the type name, so it is the same for a given name
     * on every call, and viewTypeToCellType reverses it by hashing candidates.
     */
    fun cellTypeToViewType(cellType: String): Int {
        return cellType.hashCode()
    }

    /**
     * Searches every group in cellTypeMap for a name whose hash equals viewType. The inner return
     * exits the whole function with the first match, while return@forEach only moves on to the
     * next group. If nothing matches, forEach finishes and the trailing let turns its Unit into
     * "". Only names present as keys in the cell JSON can be recovered, and on a hash collision
     * the first match in iteration order is returned.
     */
    fun viewTypeToCellType(viewType: Int): String {
        return cellTypeMap.entries.forEach {
            return it.value.find { s ->
                s.hashCode() == viewType
            } ?: return@forEach
        }.let { "" }
    }

    /**
     * Called once, when the action-item deserializer is first built.
     */
    abstract fun registerLocalActionType(): Map<String, Class<out CSBaseActionItemConfig>>

    /**
     * Called once, when cellNameMap is first read.
     */
    abstract fun registerLocalCellType(): Map<String, Class<out CSBaseCellConfig>>


    /**
     * The first call parses the cell JSON; the result is null when the type name is in no group or
     * the JSON failed to parse.
     */
    open fun getCellConfigByType(type: String): CSBaseCellConfig? {
        Logger.log(TAG) { "getCellConfigByType type:${type} allCellConfigs:${allCellConfigs}" }
        return allCellConfigs[type]
    }

    /**
     * The first call parses the action-item JSON; the result is null for an unknown type name or
     * unparsed JSON.
     */
    open fun getActionItemConfigByType(type: String): CSBaseActionItemConfig? {
        return allActionItemConfigs[type]
    }

    /**
     * Read separately by cellTypeMap and allCellConfigs; returning null leaves both empty.
     */
    abstract fun getLocalCellConfigJson(): String?

    abstract fun getLocalActionItemConfigJson(): String?
}
