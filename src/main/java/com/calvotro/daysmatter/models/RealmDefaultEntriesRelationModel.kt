package com.calvotro.daysmatter.models

import android.content.Context
import com.calvotro.cldb_android.model.ClDataModel
import com.calvotro.cldb_android.model.ClField
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.RealmObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.Realm

@ClDataModel(customName = "DefaultMattersRelation")
open class RealmDefaultEntriesRelationModel : RealmObject(), CSBaseSyncAttribute {

  /**
   * Overwrites the id and createdAt that init just generated, so the copy keeps this model's
   * identity.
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

  /**
   * The numeric serialized names are the stored keys. Changing them breaks reading data that was
   * written earlier.
   */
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
   * Each new instance gets a fresh id and a creation time in epoch milliseconds.
   */
  init {
    id = DateCardRepository.newId()
    createdAt = System.currentTimeMillis()
  }

  companion object {

    fun saveSync(context: Context, realm: Realm, model: RealmDefaultEntriesRelationModel, syncToCloud: Boolean) {
      realm.OoooooO { saveSyncInTrans(it, model) }
    }

    fun saveSyncInTrans(realm: Realm, model: RealmDefaultEntriesRelationModel) {
      realm.Ooooo0o(model)
    }

    fun getModelById(realm: Realm, id: String): RealmDefaultEntriesRelationModel? {
      // "id" must match the property name for this lookup to find anything.
      return realm.o0ooOO0(RealmDefaultEntriesRelationModel::class.java).OooO0o("id", id).OooO0oo()
    }

    fun deleteModelByModelId(context: Context, realm: Realm, id: String, syncToCloud: Boolean) {
      realm.OoooooO { deleteModelByModelIdInTrans(it, id) }
    }

    fun deleteModelByModelIdInTrans(realm: Realm, id: String) {
      realm.o0ooOO0(RealmDefaultEntriesRelationModel::class.java).OooO0o("id", id).OooO0oO().OooO00o()
    }
  }
}
