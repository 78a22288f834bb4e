/*
 * Stores a relation row that links two entry ids, mainID and subID, together with a creation time
 * in milliseconds and an id built as "e_" + mainID + "_" + subID. The Companion holds all queries
 * and writes. Methods without the InTrans suffix open a transaction on the given realm and
 * delegate to the InTrans variant, which expects to already run inside one. Each delete can first
 * pass detached copies of the matched rows to AppUtils.deleteWithSync, then removes the rows.
 * generateLocalModel and generateSyncModel convert the timestamp between stored milliseconds and
 * the seconds used in the sync copy.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.EmptyFinalHolder;
import com.calvotro.daysmatter.IndexedList;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.RealmEntriesRelationProxy;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmObject;
import com.calvotro.daysmatter.RealmResults;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmQuery;

import java.util.List;

public class RealmEntriesRelationModel extends RealmObject
    implements CSBaseSyncAttribute, RealmEntriesRelationProxy
{
  /**
   * Single shared holder for the static-style helpers, called as
   * RealmEntriesRelationModel.Companion.
   */
  public static final Companion Companion = new Companion(null);

  public static final class Companion
  {
    private Companion() {}

    /**
     * The marker argument is not read; this constructor only forwards to the private one.
     */
    public Companion(EmptyFinalHolder marker)
    {
      this();
    }

    /**
     * Wraps deleteModelByModelIdInTrans in its own transaction, so it must not be called while a
     * transaction is already open on realm.
     */
    public final void deleteModelByModelId(
        final Context context,
        RealmInstance realm,
        final String id,
        final boolean putInQueue)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      Intrinsics.checkNotNullParameter(id, "id");

      realm.executeTransaction(new RealmInstance.Transaction()
      {
        @Override
        public void execute(RealmInstance realm)
        {
          // Uses the transaction's realm argument, which shadows the outer parameter of the same
          // name.
          Companion companion = RealmEntriesRelationModel.Companion;
          Intrinsics.checkNotNullExpressionValue(realm, "realm");
          companion.deleteModelByModelIdInTrans(context, realm, id, putInQueue);
        }
      });
    }

    /**
     * Deletes the rows whose id equals modelId; the caller must already hold a write transaction,
     * because deleteAllFromRealm needs one.
     */
    public final void deleteModelByModelIdInTrans(
        Context context,
        RealmInstance realm,
        String modelId,
        boolean putInQueue)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      Intrinsics.checkNotNullParameter(modelId, "id");

      realm.checkIfValid();
      IndexedList<RealmEntriesRelationModel> resultList;
      RealmQuery<RealmEntriesRelationModel> query;

      // Matching on id normally finds zero or one row, since the id is derived from the
      // mainID/subID pair; zero rows makes both steps below do nothing.
      query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);
      query.equalTo("id", modelId);
      resultList = query.findAll();
      if (putInQueue)
      {
        // The copies are taken before the delete on the next line so the sync call still sees the
        // field values after the managed rows are gone.
        AppUtils.deleteWithSync(context, realm, realm.copyFromRealmList(resultList));
      }
      resultList.deleteAllFromRealm();
    }

    /**
     * Removes every relation in which idToDelete is either the parent or the child. The query runs
     * outside a transaction, and a transaction is opened only when something matched.
     */
    public final void deleteModelByEntryId(Context context,
                                           final RealmInstance realm,
                                           final String idToDelete,
                                           final boolean putInSync)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      Intrinsics.checkNotNullParameter(idToDelete, "id");
      realm.checkIfValid();

      RealmQuery<RealmEntriesRelationModel> query;

      query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);

      // The or() joins the two equality tests, so id "A" matches both ("A","B") and ("C","A").
      query.equalTo("mainID", idToDelete);
      query.or();
      query.equalTo("subID", idToDelete);

      final RealmResults<RealmEntriesRelationModel> results;

      results = query.findAll();

      if (results.size() > 0)
      {
        realm.executeTransaction(new RealmInstance.Transaction()
        {
          @Override
          public void execute(RealmInstance realm)
          {
            if (putInSync)
            {
              AppUtils.deleteWithSync(context, realm, realm.copyFromRealmList(results));
            }

            // Runs after the optional sync copy, inside the same transaction, so the sync queue
            // and the deletion commit together.
            results.deleteAllFromRealm();
          }
        });
      }
    }

    /**
     * Clears the whole table inside the caller's transaction, optionally queuing detached copies
     * of every row for sync first.
     */
    public final void deleteAllModelsInTrans(
        Context context,
        final RealmInstance realm,
        final boolean putInSyncQueue)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      realm.checkIfValid();

      RealmQuery<RealmEntriesRelationModel> query;

      query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);

      IndexedList<RealmEntriesRelationModel> resultList = query.findAll();

      if (putInSyncQueue)
      {
        List<RealmEntriesRelationModel> modelList
            = realm.copyFromRealmList(resultList);
        AppUtils.deleteWithSync(context, realm, modelList);
      }
      resultList.deleteAllFromRealm();
    }

    /**
     * Returns live results of every relation; they stay tied to realm and cannot be used after it
     * is closed.
     */
    public final RealmResults<RealmEntriesRelationModel> getAllModels(RealmInstance realm)
    {
      Intrinsics.checkNotNullParameter(realm, "realm"); 
      realm.checkIfValid();

      RealmQuery<RealmEntriesRelationModel> query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);

      RealmResults<RealmEntriesRelationModel> resultList = query.findAll();
      Intrinsics.checkNotNullExpressionValue(resultList, "query\n                .findAll()");
      return resultList;
    }

    /**
     * Returns the relations whose parent side (mainID) equals parentId, i.e. the children of that
     * entry.
     */
    public final RealmResults<RealmEntriesRelationModel> getModelsByParentId(
      RealmInstance realm,
      String parentId)
    {
      Intrinsics.checkNotNullParameter(realm, "realm"); 
      Intrinsics.checkNotNullParameter(parentId, "parentId"); 
      realm.checkIfValid();
      RealmQuery<RealmEntriesRelationModel> query;

      query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);
      query.equalTo("mainID", parentId);

      RealmResults<RealmEntriesRelationModel> resultList = query.findAll();
      Intrinsics.checkNotNullExpressionValue(
          resultList, "query\n                .equalTo(\"mainID\", parentId)\n                .findAll()");
      return resultList;
    }

    /**
     * Returns the relations whose child side (subID) equals childId, i.e. the parents of that
     * entry.
     */
    public final RealmResults<RealmEntriesRelationModel> getModelsByChildId(
      RealmInstance realm,
      String childId)
    {
      Intrinsics.checkNotNullParameter(realm, "realm"); 
      Intrinsics.checkNotNullParameter(childId, "childId"); 
      realm.checkIfValid();
      RealmQuery<RealmEntriesRelationModel> query;

      query = new RealmQuery<>(realm, RealmEntriesRelationModel.class);
      query.equalTo("subID", childId);

      RealmResults<RealmEntriesRelationModel> resultList = query.findAll();
      Intrinsics.checkNotNullExpressionValue(
          resultList, "query\n                .equalTo(\"subID\", childId)\n                .findAll()");
      return resultList;
    }

    /**
     * Opens a transaction and delegates to saveSyncInTrans with the transaction's realm.
     */
    public final void saveSync(Context context, RealmInstance realm,
                               RealmEntriesRelationModel model,
                               boolean putInSyncQueue)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      Intrinsics.checkNotNullParameter(model, "model");

      realm.executeTransaction(new RealmInstance.Transaction()
      {
        @Override
        public void execute(RealmInstance it)
        {
          Companion companion = RealmEntriesRelationModel.Companion;
          Intrinsics.checkNotNullExpressionValue(it, "it");
          companion.saveSyncInTrans(context, it, model, putInSyncQueue);
        }
      });
    }

    public final void saveSyncInTrans(Context context, RealmInstance realm,
                                      RealmEntriesRelationModel model,
                                      boolean putInSyncQueue)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(realm, "realm");
      Intrinsics.checkNotNullParameter(model, "model");

      // All writing and optional sync queuing is done by AppHelper.updateEntity; this method adds
      // only the null checks.
      AppHelper.updateEntity(context, realm, model, putInSyncQueue);
    }
  }


  @SerializedName("1")
  @Expose
  private String id;

  @SerializedName("2")
  @Expose
  private String mainID;

  @SerializedName("3")
  @Expose
  private String subID;

  @SerializedName("4")
  @Expose

  private long timeStamp;
  public final String getId()
  {
    return realmGet$id();
  }

  public final void setId(String id)
  {
    Intrinsics.checkNotNullParameter(id, "<set-?>");
    this.realmSet$id(id);
  }

  public final String getMainID()
  {
    return realmGet$mainID();
  }

  /**
   * Changing either side rebuilds id through refreshId, so id keeps following the current
   * mainID/subID pair.
   */
  public final void setMainID(String value)
  {
    Intrinsics.checkNotNullParameter(value, "value");
    realmSet$mainID(value);
    refreshId(this.realmGet$mainID(), this.realmGet$subID());
  }

  public final String getSubID()
  {
    return realmGet$subID();
  }

  public final void setSubID(String value)
  {
    Intrinsics.checkNotNullParameter(value, "value");
    realmSet$subID(value);
    refreshId(this.realmGet$mainID(), this.realmGet$subID());
  }

  public final long getTimeStamp()
  {
    return realmGet$timeStamp();
  }

  public final void setTimeStamp(long timeStamp)
  {
    realmSet$timeStamp(timeStamp);
  }

  /**
   * The id is formed from the raw arguments before nulls are replaced, so null, null gives id
   * "e_null_null" while mainID and subID become "".
   */
  public RealmEntriesRelationModel(String mainID, String subID)
  {
    super();
    realmSet$id("e_" + mainID + "_" + subID);

    if (mainID == null)
    {
      mainID = "";
    }

    realmSet$mainID(mainID);

    if (subID == null)
    {
      subID = "";
    }

    realmSet$subID(subID);
    realmSet$timeStamp(System.currentTimeMillis());
  }

  // Bits of defaultMask mark the arguments that fall back to null
  public RealmEntriesRelationModel(String mainID, String subID, int defaultMask, EmptyFinalHolder marker)
  {
    // Bit 1 nulls mainID and bit 2 nulls subID; mask 3 passes null for both, as the no-argument
    // constructor does.
    this((defaultMask & 1) != 0 ? null : mainID, (defaultMask & 2) != 0 ? null : subID);
  }

  public RealmEntriesRelationModel()
  {
    this((String)null, (String)null, 3, (EmptyFinalHolder)null);
  }

  /**
   * Uses the passed values as they are, so setMainID("A") with subID "B" yields "e_A_B".
   */
  private void refreshId(String mainID, String subID)
  {
    realmSet$id("e_" + mainID + "_" + subID);
  }

  /**
   * Builds a fresh model for local storage from a sync copy whose timestamp is in seconds.
   */
  public final RealmEntriesRelationModel generateLocalModel()
  {
    RealmEntriesRelationModel local = new RealmEntriesRelationModel(null, null, 3, null);
    local.setMainID(this.getMainID());
    local.setSubID(this.getSubID());
    // Set after mainID and subID because those setters overwrite id; this keeps the source id even
    // if it was not derived from the pair.
    local.setId(this.getId());
    // Seconds to milliseconds, e.g. 1700000000 becomes 1700000000000.
    local.setTimeStamp(this.getTimeStamp() * 1000L);
    return local;
  }

  /**
   * Builds a fresh copy for sync, with the same id order as generateLocalModel.
   */
  public final RealmEntriesRelationModel generateSyncModel()
  {
    RealmEntriesRelationModel sync = new RealmEntriesRelationModel(null, null, 3, null);
    sync.setMainID(this.getMainID());
    sync.setSubID(this.getSubID());
    sync.setId(this.getId());
    // Integer division drops the sub-second part, e.g. 1700000000999 becomes 1700000000.
    sync.setTimeStamp(this.getTimeStamp() / (long)1000);
    return sync;
  }

  @Override
  public int getAttributeType()
  {
    // Fixed type code that identifies this model through CSBaseSyncAttribute.
    return 1005;
  }

  /**
   * The realmGet$/realmSet$ pairs implement RealmEntriesRelationProxy as plain reads and writes of
   * the backing fields; the public accessors go through them.
   */
  @Override
  public String realmGet$id()
  {
    return this.id;
  }

  @Override
  public String realmGet$mainID()
  {
    return this.mainID;
  }

  @Override
  public String realmGet$subID()
  {
    return this.subID;
  }

  @Override
  public long realmGet$timeStamp()
  {
    return this.timeStamp;
  }

  @Override
  public void realmSet$id(String id)
  {
    this.id = id;
  }

  @Override
  public void realmSet$mainID(String mainID)
  {
    this.mainID = mainID;
  }

  @Override
  public void realmSet$subID(String subID)
  {
    this.subID = subID;
  }

  @Override
  public void realmSet$timeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }
}
