/*
 * Persists sync commits, each a commit id with a JSON payload and a creation time in milliseconds
 * set when the object is constructed. The static helpers query by commitId, delete one or all
 * commits, and save either synchronously or through an async transaction. Reads return detached
 * copies, so callers can keep and change the results without an open transaction.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.daysmatter.IndexedList;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmObject;
import com.calvotro.daysmatter.RealmResults;
import com.calvotro.daysmatter.RealmSyncCommitProxy;

import io.realm.RealmQuery;

import java.util.List;

public class RealmSyncCommitModel extends RealmObject implements RealmSyncCommitProxy
{
  private String commitId;
  private long createTime;
  private String jsonString;

  public String getCommitId()
  {
    return realmGet$commitId();
  }

  public RealmSyncCommitModel setCommitId(String commitId)
  {
    realmSet$commitId(commitId);
    return this;
  }

  public long getCreateTime()
  {
    return realmGet$createTime();
  }

  public RealmSyncCommitModel setCreateTime(long createTime)
  {
    realmSet$createTime(createTime);
    return this;
  }

  public String getJsonString()
  {
    return realmGet$jsonString();
  }

  public RealmSyncCommitModel setJsonString(String jsonString)
  {
    realmSet$jsonString(jsonString);
    return this;
  }

  public RealmSyncCommitModel()
  {
    realmSet$createTime(System.currentTimeMillis());
  }

  /**
   * Chains to the no-argument constructor so createTime is stamped before the id and payload are
   * set.
   */
  public RealmSyncCommitModel(String commitId, String jsonString)
  {
    this();
    realmSet$commitId(commitId);
    realmSet$jsonString(jsonString);
  }

  /**
   * A transaction is opened only when the table has rows, so an empty table causes no write.
   */
  public static void deleteAllModel(RealmInstance realm)
  {
    realm.checkIfValid();

    RealmQuery<RealmSyncCommitModel> query;
    query = new RealmQuery<>(realm, RealmSyncCommitModel.class);

    final RealmResults<RealmSyncCommitModel> results = query.findAll();

    if (results.size() > 0)
    {
      realm.executeTransaction(new RealmInstance.Transaction()
      {
        @Override
        public void execute(RealmInstance realm)
        {
          results.deleteAllFromRealm();
        }
      });
    }
  }

  /**
   * Deletes every row with this commitId; no match leaves the store untouched.
   */
  public static void deleteModelById(RealmInstance realm, String commitId)
  {
    realm.checkIfValid();
    RealmQuery<RealmSyncCommitModel> query;

    query = new RealmQuery<>(realm, RealmSyncCommitModel.class);
    query.equalTo("commitId", commitId);

    final RealmResults<RealmSyncCommitModel> results = query.findAll();

    if (results.size() > 0)
    {
      realm.executeTransaction(new RealmInstance.Transaction()
      {
        @Override
        public void execute(RealmInstance realm)
        {
          results.deleteAllFromRealm();
        }
      });
    }

  }

  public static List<RealmSyncCommitModel> getAllModels(RealmInstance realm)
  {
    realm.checkIfValid();
    RealmQuery<RealmSyncCommitModel> query;

    query = new RealmQuery<>(realm, RealmSyncCommitModel.class);

    IndexedList<RealmSyncCommitModel> copiedList;

    copiedList = query.findAll();

    List<RealmSyncCommitModel> copyOutList;

    // The detached copies stay readable after realm is closed and are not updated by later writes.
    copyOutList = realm.copyFromRealmList(copiedList);

    return copyOutList;
  }

  public static RealmSyncCommitModel getModelById(RealmInstance realm, String commitId)
  {
    realm.checkIfValid();

    RealmQuery<RealmSyncCommitModel> query;

    query = new RealmQuery<>(realm, RealmSyncCommitModel.class);
    query.equalTo("commitId", commitId);

    RealmResults<RealmSyncCommitModel> resultList;

    resultList = query.findAll();
    if (resultList.size() > 0)
    {
      // Only the first match is returned, as a detached copy; null means no commit has that id.
      return realm.copyFromRealm(resultList.get(0));
    }
    else
    {
      return null;
    }
  }

  public static void save(RealmInstance realm, final RealmSyncCommitModel model)
  {
    // Runs on a background realm with no success or error callbacks, so this returns before the
    // write happens and failures are not reported to the caller.
    realm.executeTransactionAsync(new RealmInstance.Transaction()
    {

      @Override
      public void execute(RealmInstance bgRealm)
      {
        bgRealm.copyToRealmOrUpdate(model);
      }
    }, null, null);
  }

  /**
   * Blocking variant of save; it opens its own transaction, so the caller must not already hold
   * one.
   */
  public static void saveSync(RealmInstance realm, final RealmSyncCommitModel model)
  {
    realm.beginTransaction();
    realm.copyToRealmOrUpdate(model);
    realm.commitTransaction();
  }

  @Override
  public String realmGet$commitId()
  {
    return this.commitId;
  }

  @Override
  public void realmSet$commitId(String commitId)
  {
    this.commitId = commitId;
  }

  @Override
  public long realmGet$createTime()
  {
    return this.createTime;
  }

  @Override
  public void realmSet$createTime(long createTime)
  {
    this.createTime = createTime;
  }

  @Override
  public String realmGet$jsonString()
  {
    return this.jsonString;
  }

  @Override
  public void realmSet$jsonString(String jsonString)
  {
    this.jsonString = jsonString;
  }

}
