/*
 * Stores one dated event as a Realm row and holds the static queries, saves, deletes and trash
 * operations over that table. Reads use RealmQuery or, for single-row lookups, a hand-built native
 * TableQuery. They return either live managed results or unmanaged copies made by copyFromRealm.
 * Writes come in three forms: async transaction, blocking transaction, and InTrans variants that
 * expect the caller to already hold a write transaction. Saves all end in saveModelInTrans and
 * deletes in deleteAllFromRealm; with needCommit set, the affected rows also go to the cloud
 * helpers. Dates are kept both as epoch longs and as formatted strings, and the getters prefer the
 * string when it is present.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.AppCldbSync;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.BooleanValue;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.EventRealmInterface;
import com.calvotro.daysmatter.ManagedObjectProxy;
import com.calvotro.daysmatter.ModelMarker;
import com.calvotro.daysmatter.NullValue;
import com.calvotro.daysmatter.QueryArguments;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmList;
import com.calvotro.daysmatter.RealmObject;
import com.calvotro.daysmatter.RealmResults;
import com.calvotro.daysmatter.StringValue;

import com.calvotro.cldb_android.model.ClDataModel;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Registered with the cloud data layer under the custom name Matter; the same object is a Realm
 * row, Serializable, and an EventRealmInterface.
 */
@ClDataModel(customName = "Matter")
public class RealmDateContentModel extends RealmObject implements Serializable, EventRealmInterface {

    /**
     * Removes every event row. The results are queried outside the transaction, and no transaction
     * is opened when the table is empty.
     */
    public static void deleteAllModel(final Context context, RealmInstance realm, final boolean needCommit) {
        realm.checkIfValid();
        final RealmResults<RealmDateContentModel> result = new RealmQuery<>(realm, RealmDateContentModel.class).findAll();
        if (result.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    if (needCommit) {
                        // The unmanaged copies are taken before deleteAllFromRealm below, because
                        // the managed rows cannot be read once deleted; only the copies reach the
                        // cloud delete.
                        AppUtils.deleteCloudData(context, realm, realm.copyFromRealm(result));
                    }
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Same flow as deleteAllModel, limited to rows whose eventId equals the argument; no match
     * means no transaction is opened and nothing is sent.
     */
    public static void deleteModelById(final Context context, RealmInstance realm, String eventId, final boolean needCommit) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("eventId", eventId);
        final RealmResults<RealmDateContentModel> result = query.findAll();
        if (result.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    if (needCommit) {
                        AppUtils.deleteCloudData(context, realm, realm.copyFromRealm(result));
                    }
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Variant of deleteModelById without its own transaction: the caller must already be inside a
     * write transaction, since deleteAllFromRealm is called directly here.
     */
    public static void deleteModelByIdInTrans(Context context, RealmInstance realm, String eventId, boolean needCommit) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("eventId", eventId);
        RealmResults<RealmDateContentModel> result = query.findAll();
        if (result.size() > 0) {
            if (needCommit) {
                AppUtils.deleteCloudData(context, realm, realm.copyFromRealm(result));
            }
            result.deleteAllFromRealm();
        }
    }

    /**
     * Deletes an already-queried result set inside the caller's transaction, and returns quietly
     * when any argument is null or the set is empty. With needCommit it first walks the results
     * and collects an unmanaged copy of each row. The cloud delete then runs on those copies after
     * the local delete.
     */
    private static void deleteModelInTrans(Context context, RealmInstance realm, RealmResults<RealmDateContentModel> result, boolean needCommit) {
        if (context == null || realm == null || result == null || result.size() == 0) {
            return;
        }
        List<RealmDateContentModel> deletedModels = new ArrayList<>();
        if (needCommit) {
            OsResults.Iterator it = result.new ResultsIterator();
            while (it.hasNext()) {
                RealmDateContentModel model = (RealmDateContentModel) it.next();
                RealmDateCateModel.getModelById(realm, model.getEventId());
                RealmDateContentModel copyModel = realm.copyFromRealm(model);
                deletedModels.add(copyModel);
            }
        }
        result.deleteAllFromRealm();
        if (needCommit && deletedModels.size() > 0) {
            AppUtils.deleteCloudData(context, realm, deletedModels);
        }
    }

    /**
     * Home list: rows that are neither trashed nor marked unStar, oldest createAt first. The
     * returned RealmResults is live and managed, so it reflects later table changes and must be
     * read on the thread that owns realm.
     */
    public static List<RealmDateContentModel> getAllHomeModels(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("inTrash", Boolean.FALSE);
        query.equalTo("unStar", Boolean.FALSE);
        query.sort("createAt");
        return query.findAll();
    }

    /**
     * Every row, trashed or not, ascending by createAt; live and managed like getAllHomeModels.
     */
    public static List<RealmDateContentModel> getAllModels(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.sort("createAt");
        return query.findAll();
    }

    /**
     * Only trashed rows, ascending by createAt.
     */
    public static List<RealmDateContentModel> getAllTrashModels(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("inTrash", Boolean.TRUE);
        query.sort("createAt");
        return query.findAll();
    }

    /**
     * Every row not in trash, including the unStar rows that the home list hides.
     */
    public static List<RealmDateContentModel> getAllUnTrashModels(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("inTrash", Boolean.FALSE);
        query.sort("createAt");
        return query.findAll();
    }

    /**
     * Counts untrashed rows by materialising the result set and taking its size.
     */
    public static int getCount(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("inTrash", Boolean.FALSE);
        return query.findAll().size();
    }

    /**
     * Maps a built-in category id to a count. 0 returns 0 without querying, and 1 counts every
     * untrashed row. Any other value counts the untrashed rows matched by
     * getModelQueryResultByBuildInCatId; for 2 that also takes rows with buildInCategoryId 0 and
     * no categoryId.
     */
    public static int getCountByBuildInCatId(RealmInstance realm, int buildInCatId) {
        if (buildInCatId == 0) {
            return 0;
        } else if (buildInCatId == 1) {
            return getCount(realm);
        } else {
            return getModelQueryResultByBuildInCatId(realm, buildInCatId).size();
        }
    }

    /**
     * Counts untrashed events in the category whose categoryId equals the argument. The category
     * row is found by a native first-match query on the RealmDateCateModel table, and the result
     * is 0 if none exists. If that category's built-in id is 1, the result is every untrashed
     * event rather than only those tagged with this categoryId.
     */
    public static int getCountByCatId(RealmInstance realm, String categoryId) {
        realm.checkIfValid();
        // Throws when RealmDateCateModel is not a ModelMarker, before any native query is built.
        boolean unsupported = !ModelMarker.class.isAssignableFrom(RealmDateCateModel.class);
        if (unsupported) {
            throw new UnsupportedOperationException("Queries on primitive lists are not yet supported");
        }
        // Find the first category whose categoryId matches
        Table table = realm.schema.getSchemaForClass(RealmDateCateModel.class).table;
        // Starts an unfiltered native query over the whole category table; the equalTo below
        // narrows it to the one categoryId.
        long nativeWhere = table.nativeWhere(table.nativeTableRefPtr);
        TableQuery tableQuery = new TableQuery(table.context, table, nativeWhere);
        realm.checkIfValid();
        // A null categoryId is wrapped as NullValue, so the comparison is against a null column
        // value rather than a string.
        QueryArguments categoryIdValue = new QueryArguments(categoryId == null ? new NullValue() : new StringValue(categoryId));
        realm.checkIfValid();
        tableQuery.equalTo(realm.getSchema().keyPathMapping, "categoryId", categoryIdValue);
        realm.checkIfValid();
        realm.checkAllowQueriesOnUiThread();
        ModelMarker found = null;
        if (!unsupported) {
            tableQuery.validateQuery();
            // nativeFind returns the key of the first matching row; a negative key means nothing
            // matched, so found stays null.
            long rowKey = tableQuery.nativeFind(tableQuery.nativePtr);
            if (rowKey >= 0L) {
                found = realm.get(RealmDateCateModel.class, null, rowKey);
            }
        }
        RealmDateCateModel cate = (RealmDateCateModel) found;
        if (cate != null) {
            if (cate.getBuildInCateId() == 1) {
                return getCount(realm);
            } else {
                realm.checkIfValid();
                RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
                query.equalTo("categoryId", categoryId);
                query.equalTo("inTrash", Boolean.FALSE);
                // count() counts natively without building a result list; the cast narrows the
                // long to int.
                return (int) query.count();
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns unmanaged copies of the untrashed events in a category, usable after realm closes.
     * Returns null, not an empty list, when there are none, so callers must null-check.
     */
    public static List<RealmDateContentModel> getModelByCatId(RealmInstance realm, String categoryId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("categoryId", categoryId);
        query.equalTo("inTrash", Boolean.FALSE);
        RealmResults<RealmDateContentModel> modelRealmResults = query.findAll();
        if (modelRealmResults.size() > 0) {
            return realm.copyFromRealm(modelRealmResults);
        } else {
            return null;
        }
    }

    /**
     * Same filter as getModelByCatId, but returns the live managed results, which are empty rather
     * than null when nothing matches.
     */
    public static List<RealmDateContentModel> getModelByCatIdManaged(RealmInstance realm, String categoryId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("categoryId", categoryId);
        query.equalTo("inTrash", Boolean.FALSE);
        return query.findAll();
    }

    /**
     * Looks up one event by eventId with a native first-match query. Returns it managed and tied
     * to realm's thread, or null when no row matches.
     */
    public static RealmDateContentModel getModelByIdManaged(RealmInstance realm, String eventId) {
        realm.checkIfValid();
        boolean unsupported = !ModelMarker.class.isAssignableFrom(RealmDateContentModel.class);
        if (unsupported) {
            throw new UnsupportedOperationException("Queries on primitive lists are not yet supported");
        }
        // Find the first event whose eventId matches
        Table table = realm.schema.getSchemaForClass(RealmDateContentModel.class).table;
        long nativeWhere = table.nativeWhere(table.nativeTableRefPtr);
        TableQuery tableQuery = new TableQuery(table.context, table, nativeWhere);
        realm.checkIfValid();
        // A null eventId becomes NullValue, so the query compares against a null column value.
        QueryArguments eventIdValue = new QueryArguments(eventId == null ? new NullValue() : new StringValue(eventId));
        realm.checkIfValid();
        tableQuery.equalTo(realm.getSchema().keyPathMapping, "eventId", eventIdValue);
        realm.checkIfValid();
        realm.checkAllowQueriesOnUiThread();
        ModelMarker found = null;
        if (!unsupported) {
            tableQuery.validateQuery();
            // A negative row key means no match, and the method returns null.
            long rowKey = tableQuery.nativeFind(tableQuery.nativePtr);
            if (rowKey >= 0L) {
                found = realm.get(RealmDateContentModel.class, null, rowKey);
            }
        }
        return (RealmDateContentModel) found;
    }

    /**
     * Returns an unmanaged copy of the first event with this eventId, or null. Changes to the copy
     * reach the database only through a later save.
     */
    public static RealmDateContentModel getModelByIdNotManaged(RealmInstance realm, String eventId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("eventId", eventId);
        RealmResults<RealmDateContentModel> result = query.findAll();
        if (result.size() > 0) {
            return realm.copyFromRealm(result.get(0));
        } else {
            return null;
        }
    }

    /**
     * Builds the untrashed-rows query for a built-in category id; other values get a plain
     * equality. For 2, a row with buildInCategoryId 2 is included whatever its categoryId. A row
     * with buildInCategoryId 0 and categoryId null is also included, but one with
     * buildInCategoryId 0 and a categoryId set is not. The result is live and managed.
     */
    private static RealmResults<RealmDateContentModel> getModelQueryResultByBuildInCatId(RealmInstance realm, int buildInCatId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        RealmDateCateModel.getModelByBuildInId(realm, buildInCatId);
        if (buildInCatId == 2) {
            // (buildInCategoryId == 2) OR (buildInCategoryId == 0 AND categoryId == null)
            query.realm.checkIfValid();
            // The outer group is opened on the native query directly; queryValidated is cleared
            // after each native group call so the query is validated again before it runs.
            TableQuery outerOpen = query.query;
            outerOpen.nativeBeginGroup(outerOpen.nativePtr);
            outerOpen.queryValidated = false;
            query.equalTo("buildInCategoryId", buildInCatId);
            // or() joins the first condition to the inner group; the equalTo calls inside the
            // group have no or() between them, so both must hold.
            query.or();
            query.realm.checkIfValid();
            TableQuery innerOpen = query.query;
            innerOpen.nativeBeginGroup(innerOpen.nativePtr);
            innerOpen.queryValidated = false;
            query.equalTo("buildInCategoryId", 0);
            query.equalTo("categoryId", (String) null);
            query.realm.checkIfValid();
            TableQuery innerClose = query.query;
            // Groups are closed innermost first, matching the order they were opened.
            innerClose.nativeEndGroup(innerClose.nativePtr);
            innerClose.queryValidated = false;
            query.realm.checkIfValid();
            TableQuery outerClose = query.query;
            outerClose.nativeEndGroup(outerClose.nativePtr);
            outerClose.queryValidated = false;
        } else {
            query.equalTo("buildInCategoryId", buildInCatId);
        }
        // The trash filter is added after the outer group closes, so it is ANDed with both
        // branches of the OR.
        query.equalTo("inTrash", Boolean.FALSE);
        return query.findAll();
    }

    /**
     * Returns unmanaged copies of the rows for a built-in category id, or null when none match.
     */
    public static List<RealmDateContentModel> getModelByBuildInCatId(RealmInstance realm, int buildInCatId) {
        RealmResults<RealmDateContentModel> modelRealmResults = getModelQueryResultByBuildInCatId(realm, buildInCatId);
        if (modelRealmResults.size() > 0) {
            return realm.copyFromRealm(modelRealmResults);
        } else {
            return null;
        }
    }

    /**
     * Returns a copy of the first untrashed row flagged alwaysOnTop, or null. With several flagged
     * rows, the one chosen follows result order, since no sort is applied.
     */
    public static RealmDateContentModel getTopModel(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("alwaysOnTop", Boolean.TRUE);
        query.equalTo("inTrash", Boolean.FALSE);
        RealmResults<RealmDateContentModel> result = query.findAll();
        if (result.size() > 0) {
            return realm.copyFromRealm(result.get(0));
        } else {
            return null;
        }
    }

    /**
     * Returns all rows flagged alwaysOnTop as unmanaged copies, trashed ones included. With no
     * flagged rows the copied list is empty rather than null.
     */
    public static List<RealmDateContentModel> getTopModels(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("alwaysOnTop", Boolean.TRUE);
        RealmResults<RealmDateContentModel> result = query.findAll();
        return realm.copyFromRealm(result);
    }

    /**
     * Native first-match lookup that requires both the eventId and inTrash == false. Returns the
     * managed row, or null when the id is absent or the row is trashed.
     */
    public static RealmDateContentModel getUnTrashModelById(RealmInstance realm, String eventId) {
        realm.checkIfValid();
        boolean unsupported = !ModelMarker.class.isAssignableFrom(RealmDateContentModel.class);
        if (unsupported) {
            throw new UnsupportedOperationException("Queries on primitive lists are not yet supported");
        }
        // Find the first event not in trash whose eventId matches
        Table table = realm.schema.getSchemaForClass(RealmDateContentModel.class).table;
        long nativeWhere = table.nativeWhere(table.nativeTableRefPtr);
        TableQuery tableQuery = new TableQuery(table.context, table, nativeWhere);
        realm.checkIfValid();
        QueryArguments eventIdValue = new QueryArguments(eventId == null ? new NullValue() : new StringValue(eventId));
        realm.checkIfValid();
        tableQuery.equalTo(realm.getSchema().keyPathMapping, "eventId", eventIdValue);
        // notTrashed is a non-null constant, so the BooleanValue branch below is the one taken.
        Boolean notTrashed = Boolean.FALSE;
        realm.checkIfValid();
        tableQuery.equalTo(realm.getSchema().keyPathMapping, "inTrash",
                new QueryArguments(notTrashed == null ? new NullValue() : new BooleanValue(notTrashed)));
        realm.checkIfValid();
        realm.checkAllowQueriesOnUiThread();
        ModelMarker found = null;
        if (!unsupported) {
            tableQuery.validateQuery();
            long rowKey = tableQuery.nativeFind(tableQuery.nativePtr);
            if (rowKey >= 0L) {
                found = realm.get(RealmDateContentModel.class, null, rowKey);
            }
        }
        return (RealmDateContentModel) found;
    }

    /**
     * True when at least one row has this eventId; the result set is materialised only to read its
     * size.
     */
    public static boolean isModelExist(RealmInstance realm, String eventId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("eventId", eventId);
        RealmResults<RealmDateContentModel> result = query.findAll();
        return result.size() > 0;
    }

    /**
     * Single-model async save with cloud reporting on (needCommit true).
     */
    public static void save(Context context, RealmInstance realm, RealmDateContentModel model) {
        save(context, realm, model, true);
    }

    /**
     * Wraps one model in a list and hands it to the list overload, so this also runs
     * asynchronously and has no callbacks.
     */
    public static void save(Context context, RealmInstance realm, RealmDateContentModel model, boolean needCommit) {
        List<RealmDateContentModel> list = new ArrayList<>();
        list.add(model);
        save(context, realm, list, needCommit);
    }

    /**
     * Async batch save that returns at once on a null or empty list. Otherwise it runs
     * saveModelInTrans for each model, in list order, inside one background transaction on realm1.
     * It reports through completion or errorCallback. The models are read on the background
     * thread, so they need to be unmanaged instances, such as the copies the copying getters
     * return.
     */
    public static void save(final Context context, final RealmInstance realm, final List<RealmDateContentModel> models, RealmInstance.Transaction.Completion completion
            , RealmInstance.Transaction.ErrorCallback errorCallback, final boolean needCommit) {
        if (models == null || models.size() == 0) {
            return;
        }
        realm.executeTransactionAsync((realm1) -> {
            for (RealmDateContentModel model : models) {
                saveModelInTrans(context, realm1, model, needCommit);
            }
        }, completion, errorCallback);
    }

    /**
     * Async save with no completion or error callback.
     */
    public static void save(Context context, RealmInstance realm, List<RealmDateContentModel> models, boolean needCommit) {
        save(context, realm, models, null, null, needCommit);
    }

    /**
     * Writes one model inside the caller's write transaction; with needCommit false it only calls
     * insertOrUpdate. With needCommit true it first reads the stored row by eventId. If that row
     * exists, has a non-null categoryId and the incoming categoryId differs, the old and new
     * categories are queued when their built-in id is 0. The model is queued last, and the list
     * goes to AppCldbSync.save before the local write and to uploadCloudData after it.
     */
    private static void saveModelInTrans(Context context, RealmInstance realm, RealmDateContentModel model
            , boolean needCommit) {
        // Holds both changed categories and the event itself
        List modelsToUpload = new ArrayList();
        if (needCommit) {
            // The stored row must be read before insertOrUpdate below; afterwards it would already
            // carry the new categoryId, and the move would not be detected.
            RealmDateContentModel originModel = getModelByIdManaged(realm, model.getEventId());
            // Example: stored categoryId A and incoming B, both with built-in id 0, give the list
            // [A, B, model]. Stored A with incoming null also counts as a change, but a stored
            // null never does.
            if (originModel != null && originModel.getCategoryId() != null && !originModel.getCategoryId().equals(model.getCategoryId())) {
                RealmDateCateModel originDateCateModel = RealmDateCateModel.getModelById(realm, originModel.getCategoryId());
                if (originDateCateModel != null && originDateCateModel.getBuildInCateId() == 0) {
                    modelsToUpload.add(originDateCateModel);
                }
                RealmDateCateModel newCateModel = RealmDateCateModel.getModelById(realm, model.getCategoryId());
                if (newCateModel != null && newCateModel.getBuildInCateId() == 0) {
                    modelsToUpload.add(newCateModel);
                }
            }
            modelsToUpload.add(model);
            AppCldbSync.save(context, modelsToUpload);
        }
        // insertOrUpdate keys on the eventId primary key, so an existing row is overwritten and a
        // missing one is created.
        realm.insertOrUpdate(model);
        // When needCommit is true the list is never empty, because the model itself is always
        // added.
        if (needCommit && modelsToUpload.size() > 0) {
            AppUtils.uploadCloudData(context, realm, modelsToUpload);
        }
    }

    /**
     * Blocking save with needCommit true.
     */
    public static void saveSync(Context context, RealmInstance realm, RealmDateContentModel model) {
        saveSync(context, realm, model, true);
    }

    /**
     * Runs saveModelInTrans in a transaction on the calling thread and returns once the write is
     * done.
     */
    public static void saveSync(Context context, RealmInstance realm, RealmDateContentModel model, boolean needCommit) {
        realm.executeTransaction((realm1) -> saveModelInTrans(context, realm1, model, needCommit));
    }

    /**
     * For callers already inside a write transaction; no transaction is opened here.
     */
    public static void saveSyncInTrans(Context context, RealmInstance realm, RealmDateContentModel model, boolean needCommit) {
        saveModelInTrans(context, realm, model, needCommit);
    }

    /**
     * Saves each model in the caller's transaction, in list order. A null list throws here,
     * whereas the async save returns on it.
     */
    public static void saveSyncInTrans(Context context, RealmInstance realm, List<RealmDateContentModel> models, boolean needCommit) {
        for (RealmDateContentModel model : models) {
            saveModelInTrans(context, realm, model, needCommit);
        }
    }

    /**
     * Deletes by id with cloud reporting on.
     */
    public static void deleteModelById(Context context, RealmInstance realm, String eventId) {
        deleteModelById(context, realm, eventId, true);
    }

    /**
     * Deletes several events in one transaction, and opens none for a null or empty id list. For
     * each id, an unmanaged copy of the first match is kept before the matching rows are deleted,
     * and ids with no row are skipped. With needCommit, the cloud delete is called once with all
     * the copies.
     */
    public static void deleteModelsById(final Context context, final RealmInstance realm, final List<String> eventIdList,
                                        final boolean needCommit) {
        if (eventIdList != null && eventIdList.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    List<RealmDateContentModel> cloudModels = new ArrayList<>();
                    for (String id : eventIdList) {
                        realm.checkIfValid();
                        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
                        query.equalTo("eventId", id);
                        RealmResults<RealmDateContentModel> contentModels = query.findAll();
                        if (contentModels.size() > 0) {
                            // The copy is taken before deleteAllFromRealm on the next line, while
                            // the managed row can still be read.
                            cloudModels.add(realm.copyFromRealm(contentModels.get(0)));
                            contentModels.deleteAllFromRealm();
                        }
                    }
                    if (needCommit && cloudModels.size() > 0) {
                        AppUtils.deleteCloudData(context, realm, cloudModels);
                    }
                }
            });
        }
    }

    /**
     * Soft delete: marks every row with this eventId as in trash and stamps deletedAt with the
     * current epoch milliseconds. It then sends unmanaged copies to the cloud sender as PATCH.
     * There is no needCommit flag, so the send happens on every call that finds a row.
     */
    public static void trashModelById(final Context context, RealmInstance realm, String eventId) {
        realm.checkIfValid();
        RealmQuery<RealmDateContentModel> query = new RealmQuery<>(realm, RealmDateContentModel.class);
        query.equalTo("eventId", eventId);
        final RealmResults<RealmDateContentModel> result = query.findAll();
        if (result.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    OsResults.Iterator it = result.new ResultsIterator();
                    while (it.hasNext()) {
                        RealmDateContentModel result1 = (RealmDateContentModel) it.next();
                        result1.setInTrash(true);
                        result1.setDeletedAt(System.currentTimeMillis());
                    }
                    // The copies are taken after the flags are set, so the PATCH carries inTrash
                    // true and the new deletedAt.
                    List<RealmDateContentModel> list = realm.copyFromRealm(result);
                    AppUtils.cloudSync.sender.send(context, realm, list, "PATCH");
                }
            });
        }
    }

    /**
     * Primary key, which the no-arg constructor fills with a random UUID; insertOrUpdate and every
     * id lookup key on it.
     */
    @PrimaryKey
    private String eventId;
    /**
     * Matched against RealmDateCateModel.categoryId by getCountByCatId and by the category-move
     * check in saveModelInTrans.
     */
    private String categoryId;
    //内置分类
    private int buildInCategoryId;
    /**
     * Epoch milliseconds; the full constructors set it to the construction time.
     */
    private long lastModified;
    /**
     * Epoch milliseconds set at construction; every sorted list query orders by it ascending.
     */
    private long createAt;

    /**
     * Epoch milliseconds; getDueDate returns it only when dueDateString is null.
     */
    private long dueDate;

    private long endDate;

    /**
     * Formatted forms of dueDate and endDate, written by setDueDate, setEndDate and the
     * constructors. When non-null they override the long fields in getDueDate and getEndDate.
     */
    private String dueDateString;
    private String endDateString;

    private boolean lunarCalendar;
    /**
     * Read by getTopModel and getTopModels.
     */
    private boolean alwaysOnTop;
    private boolean hasEndDate;
    //限制在首页显示
    private boolean unStar;
    private boolean isAccurateDate;
    private boolean isPrecise;
    private long preciseTimeOffset;
    private String name;

    private RealmList<String> alertList;
    private int repeatType;
    private int interval;
    /**
     * Soft-delete flag that most queries filter on; trashModelById sets it and the no-arg
     * constructor clears it.
     */
    private boolean inTrash;

    /**
     * Random int from the no-arg constructor; getAlarmRequestCodeYesterDay returns it plus one.
     */
    private int alarmRequestCode;

    private boolean includeDueDate;

    /**
     * Raw zone offset in seconds, excluding daylight saving: for UTC+8, the raw offset of 28800000
     * ms becomes 28800.
     */
    private int timezoneOffset;

    private String timezoneName;

    /**
     * Epoch milliseconds written when the row is trashed; 0 until then.
     */
    private long deletedAt;

    private boolean isCloudData;

    /** The icon picked in EditIconActivity (BackgroundPathResolver.resolve); null: none. */
    private String iconId;

    /** The card colour picked in EditColorActivity (BackgroundPathResolver.resolveBackground); null: default. */
    private String colorId;

    /** The title highlight picked in EditColorActivity (BackgroundPathResolver.resolveHighlight); null: none. */
    private String highlightId;

    /**
     * Gives a new row a random UUID, the current time as createAt, inTrash false and a random
     * alarm code. A proxy's object context is injected first, so these writes go through it.
     */
    public RealmDateContentModel() {
        // Managed proxies get their Realm context before any field is set
        if (this instanceof ManagedObjectProxy) {
            ((ManagedObjectProxy) this).injectObjectContext();
        }
        realmSet$eventId(AppHelper.randomUuid());
        realmSet$createAt(System.currentTimeMillis());
        realmSet$inTrash(false);
        Random ra = new Random(System.currentTimeMillis());
        realmSet$alarmRequestCode(ra.nextInt());
    }

    /**
     * Builds an event from given values: lastModified is now, the date strings are formatted from
     * dueDate and endDate, and timezoneOffset is the device's raw offset in seconds. hasEndDate is
     * left false.
     */
    public RealmDateContentModel(String categoryId, int buildInCategoryId,
                                 long dueDate, long endDate, boolean isLunar, boolean alwaysOnTop,
                                 String name,
                                 int repeatType, int interval) {
        // this() supplies eventId, createAt, inTrash and alarmRequestCode before the fields below
        // are set.
        this();
        if (this instanceof ManagedObjectProxy) {
            ((ManagedObjectProxy) this).injectObjectContext();
        }
        realmSet$categoryId(categoryId);
        realmSet$buildInCategoryId(buildInCategoryId);
        realmSet$lastModified(System.currentTimeMillis());
        realmSet$dueDate(dueDate);
        realmSet$endDate(endDate);
        realmSet$dueDateString(AppUtils.formatDate(dueDate));
        realmSet$endDateString(AppUtils.formatDate(endDate));
        realmSet$lunarCalendar(isLunar);
        realmSet$alwaysOnTop(alwaysOnTop);
        realmSet$name(name);
        realmSet$repeatType(repeatType);
        realmSet$interval(interval);
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
    }

    /**
     * Same as the previous constructor, but also takes hasEndDate and an eventId; a null or empty
     * eventId keeps the random UUID from this().
     */
    public RealmDateContentModel(String eventId, String categoryId, int buildInCategoryId,
                                 long dueDate, long endDate, boolean isLunar, boolean alwaysOnTop, boolean hasEndDate,
                                 String name,
                                 int repeatType, int interval) {
        this();
        if (this instanceof ManagedObjectProxy) {
            ((ManagedObjectProxy) this).injectObjectContext();
        }
        if (eventId != null && !eventId.equals("")) {
            realmSet$eventId(eventId);
        }
        realmSet$categoryId(categoryId);
        realmSet$buildInCategoryId(buildInCategoryId);
        realmSet$lastModified(System.currentTimeMillis());
        realmSet$dueDate(dueDate);
        realmSet$endDate(endDate);
        realmSet$dueDateString(AppUtils.formatDate(dueDate));
        realmSet$endDateString(AppUtils.formatDate(endDate));
        realmSet$lunarCalendar(isLunar);
        realmSet$alwaysOnTop(alwaysOnTop);
        realmSet$hasEndDate(hasEndDate);
        realmSet$name(name);
        realmSet$repeatType(repeatType);
        realmSet$interval(interval);
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
    }

    public int getAlarmRequestCodeToday() {
        return realmGet$alarmRequestCode();
    }

    /**
     * Adds one to the stored code, so a code of Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public int getAlarmRequestCodeYesterDay() {
        return realmGet$alarmRequestCode() + 1;
    }

    public RealmList<String> getAlertList() {
        return realmGet$alertList();
    }

    public int getBuildInCategoryId() {
        return realmGet$buildInCategoryId();
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public long getCreateAt() {
        return realmGet$createAt();
    }

    public long getDeletedAt() {
        return realmGet$deletedAt();
    }

    /**
     * Returns the parsed dueDateString and falls back to the raw long only when the string is
     * null. So after setDueDateOrigin alone, this still returns the date in the older string.
     */
    public long getDueDate() {
        if (realmGet$dueDateString() != null) {
            return AppUtils.parseDate(realmGet$dueDateString());
        } else {
            return realmGet$dueDate();
        }
    }

    public String getDueDateString() {
        return realmGet$dueDateString();
    }

    /**
     * Same precedence as getDueDate: a non-null endDateString wins over the endDate long.
     */
    public long getEndDate() {
        if (realmGet$endDateString() != null) {
            return AppUtils.parseDate(realmGet$endDateString());
        } else {
            return realmGet$endDate();
        }
    }

    public String getEndDateString() {
        return realmGet$endDateString();
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public int getInterval() {
        return realmGet$interval();
    }

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Raw dueDate field, ignoring dueDateString.
     */
    public long getOriginDueDate() {
        return realmGet$dueDate();
    }

    public long getOriginEndDate() {
        return realmGet$endDate();
    }

    public long getPreciseTimeOffset() {
        return realmGet$preciseTimeOffset();
    }

    public int getRepeatType() {
        return realmGet$repeatType();
    }

    /**
     * Converts the stored built-in id for sync: 0 stays 0 and any other value drops by 2. So
     * stored 5 gives 3, stored 2 gives 0 and stored 1 gives -1.
     */
    public int getSyncBuildInCategoryId() {
        if (realmGet$buildInCategoryId() == 0) {
            return 0;
        } else {
            return realmGet$buildInCategoryId() - 2;
        }
    }

    public String getTimezoneName() {
        return realmGet$timezoneName();
    }

    public int getTimezoneOffset() {
        return realmGet$timezoneOffset();
    }

    public boolean isAccurateDate() {
        return realmGet$isAccurateDate();
    }

    public boolean isAlwaysOnTop() {
        return realmGet$alwaysOnTop();
    }

    public boolean isCloudData() {
        return realmGet$isCloudData();
    }

    public boolean isHasEndDate() {
        return realmGet$hasEndDate();
    }

    public boolean isInTrash() {
        return realmGet$inTrash();
    }

    public boolean isIncludeDueDate() {
        return realmGet$includeDueDate();
    }

    public boolean isLunarCalendar() {
        return realmGet$lunarCalendar();
    }

    public boolean isPrecise() {
        return realmGet$isPrecise();
    }

    public boolean isUnStar() {
        return realmGet$unStar();
    }

    public RealmDateContentModel setAccurateDate(boolean accurateDate) {
        realmSet$isAccurateDate(accurateDate);
        return this;
    }

    public RealmDateContentModel setAlarmRequestCode(int alarmRequestCode) {
        realmSet$alarmRequestCode(alarmRequestCode);
        return this;
    }

    public RealmDateContentModel setAlertList(RealmList<String> alertList) {
        realmSet$alertList(alertList);
        return this;
    }

    public RealmDateContentModel setAlwaysOnTop(boolean alwaysOnTop) {
        realmSet$alwaysOnTop(alwaysOnTop);
        return this;
    }

    public RealmDateContentModel setBuildInCategoryId(int buildInCategoryId) {
        realmSet$buildInCategoryId(buildInCategoryId);
        return this;
    }

    public RealmDateContentModel setCategoryId(String cateId) {
        realmSet$categoryId(cateId);
        return this;
    }

    public RealmDateContentModel setCloudData(boolean cloudData) {
        realmSet$isCloudData(cloudData);
        return this;
    }

    public RealmDateContentModel setCreateAt(long createAt) {
        realmSet$createAt(createAt);
        return this;
    }

    public RealmDateContentModel setDeletedAt(long deletedAt) {
        realmSet$deletedAt(deletedAt);
        return this;
    }

    /**
     * Writes the long, its formatted string and the current raw zone offset together, so
     * getDueDate agrees with the new value.
     */
    public RealmDateContentModel setDueDate(long dueDate) {
        realmSet$dueDate(dueDate);
        realmSet$dueDateString(AppUtils.formatDate(dueDate));
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
        return this;
    }

    /**
     * Writes only the long; if dueDateString is set, getDueDate keeps returning the date in that
     * string.
     */
    public RealmDateContentModel setDueDateOrigin(long dueDate) {
        realmSet$dueDate(dueDate);
        return this;
    }

    public RealmDateContentModel setDueDateString(String dueDateString) {
        realmSet$dueDateString(dueDateString);
        return this;
    }

    /**
     * Writes the long and its string, but unlike setDueDate leaves timezoneOffset unchanged.
     */
    public RealmDateContentModel setEndDate(long endDate) {
        realmSet$endDate(endDate);
        realmSet$endDateString(AppUtils.formatDate(endDate));
        return this;
    }

    /**
     * Writes only the long; a non-null endDateString still takes precedence in getEndDate.
     */
    public RealmDateContentModel setEndDateOrigin(long endDate) {
        realmSet$endDate(endDate);
        return this;
    }

    public RealmDateContentModel setEndDateString(String endDateString) {
        realmSet$endDateString(endDateString);
        return this;
    }

    public RealmDateContentModel setEventId(String eventId) {
        realmSet$eventId(eventId);
        return this;
    }

    public RealmDateContentModel setHasEndDate(boolean hasEndDate) {
        realmSet$hasEndDate(hasEndDate);
        return this;
    }

    public RealmDateContentModel setInTrash(boolean inTrash) {
        realmSet$inTrash(inTrash);
        return this;
    }

    public RealmDateContentModel setIncludeDueDate(boolean includeDueDate) {
        realmSet$includeDueDate(includeDueDate);
        return this;
    }

    public RealmDateContentModel setInterval(int interval) {
        realmSet$interval(interval);
        return this;
    }

    public RealmDateContentModel setLastModified(long lastModified) {
        realmSet$lastModified(lastModified);
        return this;
    }

    public RealmDateContentModel setLunarCalendar(boolean lunarCalendar) {
        realmSet$lunarCalendar(lunarCalendar);
        return this;
    }

    public RealmDateContentModel setName(String name) {
        realmSet$name(name);
        return this;
    }

    public RealmDateContentModel setPrecise(boolean precise) {
        realmSet$isPrecise(precise);
        return this;
    }

    public RealmDateContentModel setPreciseTimeOffset(long preciseTimeOffset) {
        realmSet$preciseTimeOffset(preciseTimeOffset);
        return this;
    }

    public RealmDateContentModel setRepeatType(int repeatType) {
        realmSet$repeatType(repeatType);
        return this;
    }

    /**
     * Reverses getSyncBuildInCategoryId with a floor: the id is raised by 2, and any result below
     * 2 becomes 2. Sync 3 stores 5, while sync 0 and sync -5 both store 2, so a stored 0 read out
     * as sync 0 comes back as 2.
     */
    public void setSyncBuildInCategoryId(int id) {
        realmSet$buildInCategoryId(id + 2);
        if (getBuildInCategoryId() < 2) {
            setBuildInCategoryId(2);
        }
    }

    public String getIconId() {
        return realmGet$iconId();
    }

    public void setIconId(String iconId) {
        realmSet$iconId(iconId);
    }

    public String getColorId() {
        return realmGet$colorId();
    }

    public void setColorId(String colorId) {
        realmSet$colorId(colorId);
    }

    public String getHighlightId() {
        return realmGet$highlightId();
    }

    public void setHighlightId(String highlightId) {
        realmSet$highlightId(highlightId);
    }

    public RealmDateContentModel setTimezoneName(String timezoneName) {
        realmSet$timezoneName(timezoneName);
        return this;
    }

    public RealmDateContentModel setTimezoneOffset(int timezoneOffset) {
        realmSet$timezoneOffset(timezoneOffset);
        return this;
    }

    public RealmDateContentModel setUnStar(boolean unStar) {
        realmSet$unStar(unStar);
        return this;
    }

    /**
     * Public getters and setters reach the fields only through these realmGet$ and realmSet$
     * accessors; on a plain instance they read and write the Java fields directly.
     */
    @Override
    public int realmGet$alarmRequestCode() {
        return alarmRequestCode;
    }

    @Override
    public RealmList realmGet$alertList() {
        return alertList;
    }

    @Override
    public boolean realmGet$alwaysOnTop() {
        return alwaysOnTop;
    }

    @Override
    public int realmGet$buildInCategoryId() {
        return buildInCategoryId;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$colorId() {
        return colorId;
    }

    @Override
    public long realmGet$createAt() {
        return createAt;
    }

    @Override
    public long realmGet$deletedAt() {
        return deletedAt;
    }

    @Override
    public long realmGet$dueDate() {
        return dueDate;
    }

    @Override
    public String realmGet$dueDateString() {
        return dueDateString;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$endDateString() {
        return endDateString;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public boolean realmGet$hasEndDate() {
        return hasEndDate;
    }

    @Override
    public String realmGet$highlightId() {
        return highlightId;
    }

    @Override
    public String realmGet$iconId() {
        return iconId;
    }

    @Override
    public boolean realmGet$inTrash() {
        return inTrash;
    }

    @Override
    public boolean realmGet$includeDueDate() {
        return includeDueDate;
    }

    @Override
    public int realmGet$interval() {
        return interval;
    }

    @Override
    public boolean realmGet$isAccurateDate() {
        return isAccurateDate;
    }

    @Override
    public boolean realmGet$isCloudData() {
        return isCloudData;
    }

    @Override
    public boolean realmGet$isPrecise() {
        return isPrecise;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public boolean realmGet$lunarCalendar() {
        return lunarCalendar;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$preciseTimeOffset() {
        return preciseTimeOffset;
    }

    @Override
    public int realmGet$repeatType() {
        return repeatType;
    }

    @Override
    public String realmGet$timezoneName() {
        return timezoneName;
    }

    /**
     * Seconds, as written by the constructors, setDueDate and setTimezoneOffset.
     */
    @Override
    public int realmGet$timezoneOffset() {
        return timezoneOffset;
    }

    @Override
    public boolean realmGet$unStar() {
        return unStar;
    }

    /**
     * Each setter accessor assigns its field directly on a plain instance.
     */
    @Override
    public void realmSet$alarmRequestCode(int alarmRequestCode) {
        this.alarmRequestCode = alarmRequestCode;
    }

    @Override
    public void realmSet$alertList(RealmList alertList) {
        this.alertList = alertList;
    }

    @Override
    public void realmSet$alwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    @Override
    public void realmSet$buildInCategoryId(int buildInCategoryId) {
        this.buildInCategoryId = buildInCategoryId;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$colorId(String colorId) {
        this.colorId = colorId;
    }

    @Override
    public void realmSet$createAt(long createAt) {
        this.createAt = createAt;
    }

    @Override
    public void realmSet$deletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public void realmSet$dueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public void realmSet$dueDateString(String dueDateString) {
        this.dueDateString = dueDateString;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$endDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$hasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    @Override
    public void realmSet$highlightId(String highlightId) {
        this.highlightId = highlightId;
    }

    @Override
    public void realmSet$iconId(String iconId) {
        this.iconId = iconId;
    }

    @Override
    public void realmSet$inTrash(boolean inTrash) {
        this.inTrash = inTrash;
    }

    @Override
    public void realmSet$includeDueDate(boolean includeDueDate) {
        this.includeDueDate = includeDueDate;
    }

    @Override
    public void realmSet$interval(int interval) {
        this.interval = interval;
    }

    @Override
    public void realmSet$isAccurateDate(boolean isAccurateDate) {
        this.isAccurateDate = isAccurateDate;
    }

    @Override
    public void realmSet$isCloudData(boolean isCloudData) {
        this.isCloudData = isCloudData;
    }

    @Override
    public void realmSet$isPrecise(boolean isPrecise) {
        this.isPrecise = isPrecise;
    }

    @Override
    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void realmSet$lunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$preciseTimeOffset(long preciseTimeOffset) {
        this.preciseTimeOffset = preciseTimeOffset;
    }

    @Override
    public void realmSet$repeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    @Override
    public void realmSet$timezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    @Override
    public void realmSet$timezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    /**
     * Each field in the class has exactly one realmGet$ and one realmSet$ accessor.
     */
    @Override
    public void realmSet$unStar(boolean unStar) {
        this.unStar = unStar;
    }
}
