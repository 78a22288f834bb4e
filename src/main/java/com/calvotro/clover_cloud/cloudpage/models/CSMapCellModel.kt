/*
 * Cell model backed by a private mutable map. Values stored with put are read back by key through
 * typed getters, each of which casts the raw stored value. An absent key yields null from every
 * getter.
 */
package com.calvotro.clover_cloud.cloudpage.models

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider

class CSMapCellModel: CSCellModel(), MutableMap<String, Any> {
    private val storageDelegate: MutableMap<String, Any> = mutableMapOf()

    /**
     * Unlike the other getters this cast is unchecked, so a stored non-list value throws
     * ClassCastException instead of returning null; element types are not verified.
     */
    override fun getAisValue(key: String): List<Map<String, Any>>? {
        @Suppress("UNCHECKED_CAST")
        return get(key) as List<Map<String, Any>>?
    }

    override fun getBooleanValue(key: String): Boolean? {
        return get(key) as? Boolean
    }

    /**
     * Safe casts do no numeric conversion: a stored Long 5 gives null here but 5 from
     * getNumberValue and getLongValue.
     */
    override fun getDoubleValue(key: String): Double? {
        return get(key) as? Double
    }

    override fun getLongValue(key: String): Long? {
        return get(key) as? Long
    }

    override fun getNumberValue(key: String): Number? {
        return get(key) as? Number
    }

    override fun getStringValue(key: String): String? {
        return get(key) as? String
    }

    override fun getStyledString(
        key: String,
        resourceProvider: CSCloudPageResourceProvider
    ): CharSequence? {
        // Any non-map value becomes null before conversion; map key and value types are not
        // checked by the cast.
        val dic = get(key) as? Map<String, Any>?
        return CSAStringModel.convertFromMap(dic)?.getStyledString(resourceProvider)
    }


    override fun get(key: String): Any? {
        return storageDelegate[key]
    }

    override val size: Int
        get() {
            TODO("Not yet implemented")
        }

    override fun isEmpty(): Boolean {
        TODO("Not yet implemented")
    }

    override fun containsKey(key: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun containsValue(value: Any): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Overwrites any earlier value for the key and returns null even when one was replaced.
     */
    override fun put(key: String, value: Any): Any? {
        storageDelegate[key] = value
        return null
    }

    override fun remove(key: String): Any? {
        TODO("Not yet implemented")
    }

    override fun putAll(from: Map<out String, Any>) {
        TODO("Not yet implemented")
    }

    override fun clear() {
        TODO("Not yet implemented")
    }

    override val keys: MutableSet<String>
        get() {
            TODO("Not yet implemented")
        }
    override val values: MutableCollection<Any>
        get() {
            TODO("Not yet implemented")
        }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() {
            TODO("Not yet implemented")
        }


}
