/*
 * Cell model backed by a cldp Container. Every typed getter looks up this cell's key in the
 * container's cell key-value state and reads the matching field of the ExternalValue. Styled
 * strings prefer a ready-made text field, then fall back to parsing the string form through
 * CSAStringModel.
 */
package com.calvotro.clover_cloud.cloudpage.models

import com.prilelin.cldp.Container
import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.daysmatter.Logger

/**
 * cellId is assigned in init because the base declares it lateinit.
 */
class CSCldpCellModel(cellId:String, val container: Container) : CSCellModel() {
    init {
        this.cellId = cellId
    }
    private fun getValue(key:String) : ExternalValue? {
        return container.state().cellKeyValue().getValueForExternal(this.cellId,key)
    }

    /**
     * Tries the float field first, so the long is used only when the float is null.
     */
    override fun getNumberValue(key: String): Number? {
        return getDoubleValue(key) ?: getLongValue(key)
    }

    override fun getLongValue(key: String): Long? {
        return getValue(key)?.integer
    }

    override fun getDoubleValue(key: String): Double? {
        return getValue(key)?.float
    }
    override fun getBooleanValue(key: String): Boolean? {
        return getValue(key)?.tof
    }

    override fun getStringValue(key: String): String? {
        return getValue(key)?.stringValue()
    }

    override fun getStyledString(
        key: String,
        resourceProvider: CSCloudPageResourceProvider
    ): CharSequence? {
        val title = getValue(key)
        Logger.log(TAG) { "getStyledString key:$key title:$title" }
        title?.text?.let {
            return it
        }
        // Reached only when there is no text; a string that CSAStringModel cannot convert leads to
        // null.
        title?.stringValue()?.let {
            CSAStringModel.convertFromString(it)?.let { model ->
                return model.getStyledString(resourceProvider)
            }
        }
        return null
    }

    override fun getAisValue(key: String): List<Map<String, Any?>>? {
        // Drop null entries and keep only map elements of the parsed JSON list
        return getTypedJsonValue<List<Any?>>(key)
            ?.filterNotNull()
            ?.filterIsInstance<Map<String, Any?>>()
    }
}
