/*
 * Stores a cloud-syncable Realm record linking a generated identifier to an event ID, with a
 * creation time in milliseconds. Companion helpers save, look up and delete rows by id. Each save
 * or delete comes in a form that opens its own transaction and an InTrans form that needs the
 * caller's transaction already open.
 */
package com.calvotro.daysmatter.models

import android.content.Context
import com.calvotro.cldb_android.model.ClDataModel
import com.calvotro.cldb_android.model.ClField
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.AppUtils
import com.calvotro.daysmatter.RealmObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvotro.daysmatter.RealmInstance
import io.realm.RealmQuery

@ClDataModel(customName = "DefaultMattersRelation")
open class RealmDefaultEntriesRelationModel : RealmObject(), CSBaseSyncAttribute {

  /**
   * Both copy methods build a fresh, unmanaged instance and copy all three fields. This overwrites
   * the random id and timestamp that init assigns.
   */
  fun generateLocalModel(): RealmDefaultEntriesRelationModel = RealmDefaultEntriesRelationModel().also {
    it.id = id
    it.eventID = eventID
    it.createdAt = createdAt
  }

  fun generateSyncModel(): RealmDefaultEntriesRelationModel = RealmDefaultEntriesRelationModel().also {
    it.id = id
    it.eventID = eventID
    it.createdAt = createdAt
  }

  // Sync attribute type of this model
  override fun getAttributeType(): Int {
    return 1006
  }

  @ClField(customName = "identifier")
  @Expose
  @SerializedName("1")
  private var id: String? = null

  fun getId(): String? = id

  fun setId(id: String) {
    this.id = id
  }

  @ClField(customName = "matterID")
  @Expose
  @SerializedName("2")
  private var eventID: String? = null

  fun getEventID(): String? = eventID

  fun setEventID(eventID: String?) {
    this.eventID = eventID
  }

  @Expose
  @SerializedName("3")
  private var createdAt: Long = 0L

  fun getCreatedAt(): Long = createdAt

  fun setCreatedAt(createdAt: Long) {
    this.createdAt = createdAt
  }

  /**
   * Runs for every new instance, so each one starts with a random id and the current time in
   * milliseconds.
   */
  init {
    id = AppHelper.randomUuid()
    createdAt = System.currentTimeMillis()
  }

  companion object {

    /**
     * Hands the model to AppHelper.updateEntity inside its own transaction, passing syncToCloud
     * along.
     */
    fun saveSync(context: Context, realm: RealmInstance, model: RealmDefaultEntriesRelationModel, syncToCloud: Boolean) {
      realm.executeTransaction { AppHelper.updateEntity(context, it, model, syncToCloud) }
    }

    /**
     * Must be called inside an open write transaction, because Realm allows writes only there.
     */
    fun saveSyncInTrans(realm: RealmInstance, model: RealmDefaultEntriesRelationModel) {
      realm.insertOrUpdate(model)
    }

    fun getModelById(realm: RealmInstance, id: String): RealmDefaultEntriesRelationModel? {
      // Returns the first row whose id matches, or null when none does.
      return RealmQuery(realm, RealmDefaultEntriesRelationModel::class.java).equalTo("id", id).findAll().firstOrNull()
    }

    fun deleteModelByModelId(context: Context, realm: RealmInstance, id: String, syncToCloud: Boolean) {
      realm.executeTransaction {
        // the rows are copied before they are deleted, as a deleted row can no longer be read
        if (syncToCloud) AppUtils.deleteWithSync(context, it, it.copyFromRealmList(RealmQuery(it, RealmDefaultEntriesRelationModel::class.java).equalTo("id", id).findAll()))
        // Runs in the same transaction as the sync call, so both commit together.
        deleteModelByModelIdInTrans(it, id)
      }
    }

    fun deleteModelByModelIdInTrans(realm: RealmInstance, id: String) {
      // Deletes nothing when no row matches; an open transaction is required.
      RealmQuery(realm, RealmDefaultEntriesRelationModel::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
    }
  }
}
