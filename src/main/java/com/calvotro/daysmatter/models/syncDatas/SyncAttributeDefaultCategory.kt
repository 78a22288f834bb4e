/*
 * Holds one default category as a sync attribute, with its ID, name, cover, icon, display order,
 * creation and modification timestamps, a cloud-data flag and an integer default marker. Setters
 * write the fields, and most of them return the same instance so calls can be chained; matching
 * getters read the fields back. Each field carries @Expose and a one-digit @SerializedName, so
 * Gson writes it under the keys "1" to "9" instead of the field names.
 */
package com.calvotro.daysmatter.models.syncDatas

import com.calvotro.cldb_android.model.ClDataModel
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ClDataModel(customName = "DefaultCategory")
class SyncAttributeDefaultCategory : CSBaseSyncAttribute {
    /**
     * Returns the constant 1004 for every instance, whatever the field values are.
     */
    override fun getAttributeType(): Int {
        return 1004
    }

    /**分组的ID*/
    @Expose
    @SerializedName("1") private var categoryID: String? = null
    /**创建时间*/
    @Expose
    @SerializedName("2") private var createdAt: Long? = 0

    /**展示顺序*/
    @Expose
    @SerializedName("3") private var displayOrder: Int? = 0
    /**是否为云端数据*/
    @Expose
    @SerializedName("4") private var isCloudData: Boolean? = false
    /**最后修改时间戳*/
    @Expose
    @SerializedName("5") private var lastModified: Long? = 0
    /**分组的名称*/
    @Expose
    @SerializedName("6") private var name: String? = null
    /**分组的默认封面*/
    @Expose
    @SerializedName("7") private var defaultCover: String? = null
    /**分组的icon*/
    @Expose
    @SerializedName("8") private var icon: String? = null
    /**是否为默认的哪个分类*/
    @Expose
    @SerializedName("9") private var isDefault: Int? = 1

    /**
     * Setters return this, so a category can be built as
     * setCategoryID(id).setName(name).setIcon(icon); setDefault and setCloudData return nothing
     * and cannot sit inside such a chain.
     */
    fun setCategoryID(categoryID: String?) :  SyncAttributeDefaultCategory{
        this.categoryID = categoryID
        return this
    }

    /**
     * The timestamp, order and modification setters take non-null values, so these fields cannot
     * be set back to null through them; on a new instance they hold 0.
     */
    fun setCreatedAt(createdAt: Long):  SyncAttributeDefaultCategory {
        this.createdAt = createdAt
        return this
    }

    fun setDefaultCover(defaultCover: String?):  SyncAttributeDefaultCategory {
        this.defaultCover = defaultCover
        return this
    }

    fun setDisplayOrder(displayOrder: Int):  SyncAttributeDefaultCategory {
        this.displayOrder = displayOrder
        return this
    }

    fun setIcon(icon: String?):  SyncAttributeDefaultCategory {
        this.icon = icon
        return this
    }

    fun setDefault(default: Int?) {
        isDefault = default
    }

    fun setLastModified(lastModified: Long):  SyncAttributeDefaultCategory {
        this.lastModified = lastModified
        return this
    }

    fun setName(name: String?):  SyncAttributeDefaultCategory {
        this.name = name
        return this
    }

    fun getCategoryID(): String? {
        return categoryID
    }

    fun getCreatedAt(): Long? {
        return createdAt
    }

    fun getDefaultCover(): String? {
        return defaultCover
    }

    fun getDisplayOrder(): Int? {
        return displayOrder
    }

    fun getIcon(): String? {
        return icon
    }

    /**
     * Returns the integer marker, which is 1 on a newly constructed instance.
     */
    fun isDefault(): Int? {
        return isDefault
    }

    fun getLastModified(): Long? {
        return lastModified
    }

    fun getName(): String? {
        return name
    }

    fun isCloudData(): Boolean? {
        return isCloudData
    }

    fun setCloudData(cloudData: Boolean?) {
        isCloudData = cloudData
    }

    override fun toString(): String {
        // Lists every field, starting with isDefault, and the string templates print null fields
        // as the text null.
        return "SyncAttributeDefaultCategory(" +
                "isDefault=$isDefault, " +
                "categoryID=$categoryID, " +
                "createdAt=$createdAt, " +
                "displayOrder=$displayOrder, " +
                "isCloudData=$isCloudData, " +
                "lastModified=$lastModified, " +
                "name=$name, " +
                "defaultCover=$defaultCover, " +
                "icon=$icon" +
                ")"
    }


}
