/*
 * Abstract cell model for a RecyclerView-style list. It reports viewType as its item type and has
 * no layout resource, leaving subclasses to supply typed values looked up by string key.
 */
package com.calvotro.clover_cloud.cloudpage.models

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.daysmatter.RecyclerItems

abstract class CSCellModel : RecyclerItems.BaseItem() {
    /**
     * Both ids must be set before they are read; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reuseId : String
    lateinit var cellId : String
    var viewType : Int = 0
    override fun getItemViewType(): Int {
        return viewType
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getItemStableId(): Long {
        return super.getItemStableId()
    }

    abstract fun getNumberValue(key: String): Number?

    abstract fun getLongValue(key: String): Long?

    abstract fun getDoubleValue(key: String): Double?

    abstract fun getBooleanValue(key: String): Boolean?

    abstract fun getStringValue(key: String): String?

    abstract fun getStyledString(key: String, resourceProvider: CSCloudPageResourceProvider): CharSequence?

    abstract fun getAisValue(key: String): List<Map<String, Any?>>?
}
