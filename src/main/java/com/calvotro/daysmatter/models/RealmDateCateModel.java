/*
 * Stores one date category as a Realm object and provides static helpers to count, query, save,
 * reset and delete categories. A buildInCateId of 0 marks a user-created category and any other
 * value a built-in one, and most queries split on that value. When needCommit is true, write
 * helpers also pass the affected rows to AppUtils sync calls inside the same transaction. The
 * variants differ only in how the transaction is held: executeTransaction blocks, explicit
 * begin/commit, async execution, or "InTrans" methods that open none and expect the caller to
 * already be inside a write transaction. A negative displayOrder means "not yet placed", and every
 * single-model save replaces it with the current maximum order plus one before writing.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.BuildInCateTask;
import com.calvotro.daysmatter.CategorySaveAction;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.IntegerValue;
import com.calvotro.daysmatter.ManagedModel;
import com.calvotro.daysmatter.NullValue;
import com.calvotro.daysmatter.QueryArguments;
import com.calvotro.daysmatter.QueryResults;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmModelFields;
import com.calvotro.daysmatter.ResultCollection;
import com.calvotro.daysmatter.SaveDateCateTask;
import com.calvotro.daysmatter.SortOrder;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;

import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Persisted state goes through the realmGet$/realmSet$ pairs below, and the public setters wrap
 * them and return this so construction code can chain calls.
 */
public class RealmDateCateModel extends ManagedModel implements Serializable,RealmModelFields {
    /**
     * Primary key, so copyToRealmOrUpdate overwrites an existing row with the same id instead of
     * adding one; the no-arg constructor fills it with a random UUID.
     */
    @PrimaryKey
    private String categoryId;
    private String catName;
    /**
     * 0 means custom; any other value identifies a built-in category, and the built-in query sorts
     * ascending on it.
     */
    private int buildInCateId;
    /**
     * -1 from the constructor means unassigned; custom categories are listed with the highest
     * value first.
     */
    private int displayOrder;
    /**
     * Epoch milliseconds; breaks displayOrder ties among custom categories, newest first.
     */
    private long createdAt;
    private long lastModified;
    private String defaultCover;
    private String icon;
    /**
     * Finds every custom row first and opens a transaction only if there is at least one. Inside
     * it, optional sync runs before the delete.
     */
    public static void deleteAllCustomModel(final Context context, RealmInstance realm,boolean needCommit){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("buildInCateId", 0);
        final QueryResults<RealmDateCateModel> result = query.findAll();
        if(result.size()>0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    if (needCommit) {
                        // copyFromRealm makes unmanaged copies, so the sync call gets data that is
                        // still readable after the rows are deleted on the next line.
                        AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
                    }
                    result.deleteAllFromRealm();
                }
            });
        }
    }
    /**
     * Same work as deleteAllCustomModel, but the transaction is opened and committed explicitly
     * around the sync and the delete.
     */
    public static void deleteAllCustomModelsSync(final Context context, RealmInstance realm,boolean needCommit){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("buildInCateId", 0);
        final ResultCollection<RealmDateCateModel> result = query.findAll();
        if(result.size()>0) {
            realm.beginTransaction();
            if (needCommit) {
                AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
            }
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }
    /**
     * No filter is applied, so built-in rows are deleted too and, with needCommit, all of them are
     * passed to the sync call as well.
     */
    public static void deleteAllModelsSync(final Context context, RealmInstance realm, boolean needCommit){
        realm.checkIfValid();
        ResultCollection<RealmDateCateModel> result = new RealmQuery<>(realm, RealmDateCateModel.class)
                .findAll();
        if(result.size()>0) {
            realm.beginTransaction();
            if (needCommit) {
                AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
            }
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }
    /**
     * Shorthand that always requests sync.
     */
    public static void deleteModelById(final Context context, RealmInstance realm, String categoryId){
        deleteModelById(context,realm,categoryId,true);
    }
    /**
     * Only a custom category is reported to sync; a built-in row with this id is deleted without
     * it. Because categoryId is the primary key, at most one row matches, so checking element 0
     * decides for the whole result.
     */
    public static void deleteModelById(final Context context, RealmInstance realm, String categoryId,boolean needCommit){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("categoryId", categoryId);
        final QueryResults<RealmDateCateModel> result = query.findAll();
        if(result.size()>0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    // The size is checked again inside the transaction body before element 0 is
                    // read.
                    if(result.size()>0) {
                        if (needCommit) {
                            RealmDateCateModel model = result.get(0);
                            if(model.getBuildInCateId()==0) {
                                AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
                            }
                        }
                        result.deleteAllFromRealm();
                    }
                }
            });
        }
    }
    /**
     * Opens no transaction, so it may only run inside a write transaction the caller already
     * holds. Otherwise it follows the same custom-only sync rule as deleteModelById.
     */
    public static void deleteModelByIdInTrans(final Context context, RealmInstance realm, String categoryId,boolean needCommit){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("categoryId", categoryId);
        final ResultCollection<RealmDateCateModel> result = query.findAll();
        if(result.size()>0) {
                        if (needCommit) {
                            RealmDateCateModel model = result.get(0);
                            if(model.getBuildInCateId()==0) {
                                AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
                            }
                        }
                        result.deleteAllFromRealm();
                    }
    }
    /**
     * Same rules as deleteModelById, with an explicit begin/commit pair and no transaction when
     * nothing matches.
     */
    public static void deleteModelByIdSync(final Context context, RealmInstance realm, String categoryId,boolean needCommit){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("categoryId", categoryId);
        ResultCollection<RealmDateCateModel> result = query.findAll();
        if(result.size()>0) {
            realm.beginTransaction();
            if (needCommit) {
                RealmDateCateModel model = result.get(0);
                if(model.getBuildInCateId()==0) {
                    AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(result));
                }
            }
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }
    public static int getAllCateCount(RealmInstance realm){
        realm.checkIfValid();
        // The count includes built-in and custom rows and is narrowed from long to int.
        return (int) new RealmQuery<>(realm, RealmDateCateModel.class)
                .count();
    }
    /**
     * Returns only custom categories, sorted by displayOrder descending, with ties ordered by
     * createdAt descending. For example, orders 5 (created 20), 5 (created 10) and 3 come back in
     * that order.
     */
    public static List<RealmDateCateModel> getAllCustomModels(RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("buildInCateId", 0);
        //按显示顺序、创建时间倒序
        SortOrder descending = SortOrder.DESCENDING;
        query.realm.checkIfValid();
        query.sort(new String[]{"displayOrder", "createdAt"}, new SortOrder[]{descending, descending});
        return query.findAll();
    }

    public static List<RealmDateCateModel> getAllModels(RealmInstance realm){
        return getAllModelsSorted(realm);
    }
    /**
     * Builds one list with built-in categories first, sorted ascending by buildInCateId, followed
     * by custom categories in getAllCustomModels order. For example, built-in ids 2 and 1 with
     * custom orders 1 and 4 give [built-in 1, built-in 2, custom 4, custom 1].
     */
    public static List<RealmDateCateModel> getAllModelsSorted(RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        //内置分类：buildInCateId != 0
        Integer notEqualValue = 0;
        query.realm.checkIfValid();
        TableQuery tableQuery = query.query;
        OsKeyPathMapping mapping = query.realm.getSchema().keyPathMapping;
        QueryArguments arguments = new QueryArguments(notEqualValue == null ? new NullValue() : new IntegerValue(notEqualValue));
        // Appends a raw "buildInCateId != $0" predicate to the underlying table query, with 0
        // bound as $0, which keeps only built-in rows.
        tableQuery.realmAnyNativeFunctions.callRawPredicate(tableQuery, mapping, TableQuery.escapeFieldName("buildInCateId") + " != $0", arguments);
        // Marks the underlying query as not validated after the predicate was appended directly to
        // it.
        tableQuery.queryValidated = false;
        query.sort("buildInCateId");
        QueryResults<RealmDateCateModel> results = query.findAll();
        List<RealmDateCateModel> individualList = getAllCustomModels(realm);
        // Copies the built-in results into an ArrayList so the custom rows can be appended; the
        // elements are still the managed objects.
        List<RealmDateCateModel> allModels = new ArrayList<>(results);
        if(individualList!=null&&individualList.size()>0){
            allModels.addAll(individualList);
        }
        return allModels;
    }
    /**
     * The maximum is taken over all categories, built-in included; an empty table yields a null
     * max and therefore 0. That makes the first auto-placed category get order 1.
     */
    public static int getMaxCateOrder(RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        Number maxValue = query.max("displayOrder");
        if(maxValue!=null)
            return maxValue.intValue();
        return 0;
    }
    //通过内置图的id获取模型，获取不到返回null
    public static RealmDateCateModel getModelByBuildInId(RealmInstance realm, int buildInId){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("buildInCateId", buildInId);
        ResultCollection<RealmDateCateModel> results = query.findAll();
        if(results.size()>0)
            return results.get(0);
        return null;
    }
    //通过分类id获取模型，获取不到返回null
    public static RealmDateCateModel getModelById(RealmInstance realm, String id){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("categoryId", id);
        ResultCollection<RealmDateCateModel> results = query.findAll();
        if(results.size()>0)
            return results.get(0);
        return null;
    }
    /**
     * True when at least one row has this categoryId.
     */
    public static boolean isModelExist(RealmInstance realm, String id){
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("categoryId", id);
        return query.findAll().size()>0;
    }
    /**
     * Returns at once for 0, since 0 marks custom categories rather than a built-in id. Opens no
     * transaction, so the caller must already be inside one. With needCommit, all matches are
     * passed to the deleted-categories sync, but only the first match is reset.
     */
    public static void resetBuildInModelByBuildInIdInTrans(Context context, RealmInstance realm, final int buildInId, boolean needCommit){
        if(buildInId==0)
            return;
        realm.checkIfValid();
        RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
        query.equalTo("buildInCateId", buildInId);
        ResultCollection<RealmDateCateModel> results = query.findAll();
        if(results.size()>0) {
            if (needCommit) {
                    AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(results));
            }
            RealmDateCateModel model = results.get(0);
            resetBuildInModel(model);
        }
    }
    /**
     * Same as the InTrans variant, but the lookup, sync and reset all run inside one
     * executeTransaction call.
     */
    public static void resetBuildInModelByBuildInId(final Context context, RealmInstance realm, final int buildInId, boolean needCommit){
        if(buildInId==0)
            return;
        realm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.checkIfValid();
                RealmQuery<RealmDateCateModel> query = new RealmQuery<>(realm, RealmDateCateModel.class);
                query.equalTo("buildInCateId", buildInId);
                ResultCollection<RealmDateCateModel> results = query.findAll();
                if(results.size()>0) {
                    if (needCommit) {
                        AppUtils.syncDeletedCategories(context, realm, realm.copyFromRealm(results));
                    }
                    RealmDateCateModel model = results.get(0);
                    resetBuildInModel(model);
                }
            }
        });
    }
    //重置内置分类，重置后应为空
    private static void resetBuildInModel(RealmDateCateModel model){
        if(model==null){
            return;
        }
        model.setCatName(null);
        model.setDefaultCover(null);
        model.setIcon(null);
    }
    /**
     * A null or empty list does nothing. The list is written on the async transaction;
     * BuildInCateTask gets context, needCommit and the same list as the success callback, and no
     * error callback is set.
     */
    public static void save(final Context context, RealmInstance realm, final List<RealmDateCateModel> models, boolean needCommit){
        if(models==null||models.size()<=0)
            return;
        realm.executeTransactionAsync(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.copyToRealmOrUpdate(models);
            }
        }, new BuildInCateTask(context, needCommit,models), null);
    }
    public static void saveASync(final Context context, RealmInstance realm, final RealmDateCateModel model, RealmInstance.Transaction.Completion onSuccess, boolean needCommit){
        if(model!=null) {
            // The order is resolved on the caller's realm before the async write starts.
            if(model.getDisplayOrder()<0) {
                int maxOrder = getMaxCateOrder(realm);
                model.setDisplayOrder(maxOrder + 1);
            }
            // A null model skips this check entirely. A non-null model may already have had its
            // displayOrder changed when the exception is thrown.
            if (onSuccess == null) {
                throw new IllegalArgumentException("onSuccess callback can't be null");
            }
            realm.executeTransactionAsync(new CategorySaveAction(model,needCommit,context), onSuccess, null);
        }
    }
    /**
     * Shorthand that always requests sync.
     */
    public static void saveSync(final Context context, RealmInstance realm, RealmDateCateModel model){
        saveSync(context,realm,model,true);
    }
    public static void saveSync(final Context context, RealmInstance realm, RealmDateCateModel model,boolean needCommit){
        if(model!=null) {
            if(model.getDisplayOrder()<0) {
                int maxOrder = getMaxCateOrder(realm);
                model.setDisplayOrder(maxOrder + 1);
            }
            // Writing and optional sync are handled by SaveDateCateTask within a blocking
            // transaction.
            realm.executeTransaction(new SaveDateCateTask(model, needCommit, context));
        }
    }
    /**
     * Writes directly without opening a transaction, so the caller must already hold one. With
     * needCommit, sync runs whatever the buildInCateId.
     */
    public static void saveSyncInTrans(final Context context, RealmInstance realm, RealmDateCateModel model,boolean needCommit){
        if(model!=null) {
            if(model.getDisplayOrder()<0) {
                int maxOrder = getMaxCateOrder(realm);
                model.setDisplayOrder(maxOrder + 1);
            }
            realm.copyToRealmOrUpdate(model);
            if (needCommit) {
                AppUtils.syncSavedCategory(context, realm, model);
            }
        }
    }
    /**
     * Writes the whole list in one explicit transaction. Only custom models are passed to sync,
     * and the sync call still runs with an empty list when every model is built-in.
     */
    public static void saveSync(final Context context, RealmInstance realm, final List<RealmDateCateModel> models, boolean needCommit){
        if(models==null||models.size()<=0)
            return;
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(models);
        if (needCommit) {
            List<RealmDateCateModel> toBeSynced = new ArrayList<>();
            for(RealmDateCateModel model:models){
                if(model.getBuildInCateId()==0){
                    toBeSynced.add(model);
                }
            }
            AppUtils.syncSavedCategories(context,realm,toBeSynced);
        }
        realm.commitTransaction();
    }
    /**
     * Shorthand that always requests sync.
     */
    public static void saveAsMaxOrder(final Context context, final RealmInstance realm, final RealmDateCateModel model){
        saveAsMaxOrder(context,realm,model,true);
    }
    //顺序为负时排到最后，再异步保存
    public static void saveAsMaxOrder(final Context context, final RealmInstance realm, final RealmDateCateModel model, final boolean needCommit){
        if(model!=null) {
            if(model.getDisplayOrder()<0) {
                int maxOrder = getMaxCateOrder(realm);
                model.setDisplayOrder(maxOrder + 1);
            }
            // Fire-and-forget: no success or error callback is given. Sync happens only for a
            // custom model with needCommit set.
            realm.executeTransactionAsync(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    realm.copyToRealmOrUpdate(model);
                    if(model.getBuildInCateId()==0&&needCommit)
                        AppUtils.syncSavedCategory(context,realm,model);
                }
            }, null, null);
        }
    }

    /**
     * Defaults produce an unplaced custom category: random id, order -1, both timestamps set to
     * now, and icon and cover set to "1".
     */
    public RealmDateCateModel() {
        super();
        this.setCategoryId(AppHelper.randomUuid());
        this.setDisplayOrder(-1);
        this.setCreatedAt(System.currentTimeMillis());
        this.setLastModified(System.currentTimeMillis());
        this.setBuildInCateId(0);
        this.setIcon("1");
        this.setDefaultCover("1");
    }
    /**
     * displayOrder is set from the argument, so a non-negative value here is kept by the save
     * helpers.
     */
    public RealmDateCateModel(String catName,int displayOrder) {
        this();
        this.setCatName(catName);
        this.setDisplayOrder(displayOrder);
    }
    /**
     * resetBuildInModel clears the icon and cover that this() set, so a new built-in category
     * starts with null name, icon and cover.
     */
    public RealmDateCateModel(int buildInCateId) {
        this();
        this.setBuildInCateId(buildInCateId);
        resetBuildInModel(this);
    }
    /**
     * Copies id, built-in id, name, order and icon from the item. createdAt stays at now when the
     * item reports 0, and the cover keeps the constructor default.
     */
    public RealmDateCateModel(CategoryItem categoryItem) {
        this();
        this.setCategoryId(categoryItem.getCategoryId());
        this.setBuildInCateId(categoryItem.getBuildInId());
        this.setCatName(categoryItem.getName());
        this.setDisplayOrder(categoryItem.getOrder());
        this.setIcon(categoryItem.getIcon());
        if(categoryItem.getCreateAt()!=0)
            this.setCreatedAt(categoryItem.getCreateAt());
    }
    /**
     * Field accessors that the fluent getters and setters below route through; each reads or
     * writes the matching field directly.
     */
    @Override
    public int realmGet$buildInCateId() {
        return buildInCateId;
    }

    @Override
    public void realmSet$buildInCateId(int buildInCateId) {
        this.buildInCateId = buildInCateId;
    }

    @Override
    public String realmGet$catName() {
        return catName;
    }

    @Override
    public void realmSet$catName(String catName) {
        this.catName = catName;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public int realmGet$displayOrder() {
        return displayOrder;
    }

    @Override
    public void realmSet$displayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public String realmGet$defaultCover() {
        return defaultCover;
    }

    @Override
    public void realmSet$defaultCover(String defaultCover) {
        this.defaultCover = defaultCover;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }
    /**
     * Fluent setter returning this, so calls can be chained as in the constructors.
     */
    public RealmDateCateModel setBuildInCateId(int buildInCateId) {
        this.realmSet$buildInCateId(buildInCateId);
        return this;
    }

    public int getBuildInCateId() {
        return this.realmGet$buildInCateId();
    }
    public RealmDateCateModel setCatName(String catName) {
        this.realmSet$catName(catName);
        return this;
    }

    public String getCatName() {
        return this.realmGet$catName();
    }
    public RealmDateCateModel setCategoryId(String categoryId) {
        this.realmSet$categoryId(categoryId);
        return this;
    }

    public String getCategoryId() {
        return this.realmGet$categoryId();
    }
    public RealmDateCateModel setCreatedAt(long createdAt) {
        this.realmSet$createdAt(createdAt);
        return this;
    }

    public long getCreatedAt() {
        return this.realmGet$createdAt();
    }
    public RealmDateCateModel setLastModified(long lastModified) {
        this.realmSet$lastModified(lastModified);
        return this;
    }

    public long getLastModified() {
        return this.realmGet$lastModified();
    }
    public RealmDateCateModel setDisplayOrder(int displayOrder) {
        this.realmSet$displayOrder(displayOrder);
        return this;
    }

    public int getDisplayOrder() {
        return this.realmGet$displayOrder();
    }
    public RealmDateCateModel setDefaultCover(String defaultCover) {
        this.realmSet$defaultCover(defaultCover);
        return this;
    }

    public String getDefaultCover() {
        return this.realmGet$defaultCover();
    }
    public RealmDateCateModel setIcon(String icon) {
        this.realmSet$icon(icon);
        return this;
    }

    public String getIcon() {
        return this.realmGet$icon();
    }
}
