/*
 * Stores pending sync commits in Realm. Each row holds a commit id, a model id, a JSON payload, a
 * creation time and a push state kept as an int. The static helpers check that the given
 * RealmInstance is valid, query rows by commitId or by push state, and then save, delete or update
 * them. Some helpers wrap their writes in executeTransaction, while changeModelStateById,
 * deleteModelByStateSync and resetState call beginTransaction and commitTransaction themselves. A
 * new row starts at WAIT_TO_PUSH and changes state through setPushState, changeModelStateById or
 * resetState.
 */
package com.calvotro.clover_cloud.models;

import com.calvotro.daysmatter.IndexedList;
import com.calvotro.daysmatter.ModelMarker;
import com.calvotro.daysmatter.ModelProxyInterface;
import com.calvotro.daysmatter.NullValue;
import com.calvotro.daysmatter.QueryArguments;
import com.calvotro.daysmatter.RealmDateContentModelRealmProxyInterface;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmObject;
import com.calvotro.daysmatter.RealmResults;
import com.calvotro.daysmatter.StringValue;

import io.realm.RealmQuery;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.Iterator;
import java.util.List;

/**
 * 同步的中间对象
 */
public class CSRealmSyncCommitWrapperModel extends RealmObject implements ModelProxyInterface {
    /**
     * Rows store each state by its index, so the indexes 0 to 3 must stay fixed for existing rows
     * to read back as the same state.
     */
    public enum PUSH_STATE {
        WAIT_TO_PUSH(0),
        PUSHING(1),
        PUSHED(2),
        WAIT_TO_PULL(3);

        private int index;

        PUSH_STATE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Adds a lookup by index next to the enum's built-in valueOf(String). An unknown index
         * such as 7 falls back to WAIT_TO_PUSH instead of throwing.
         */
        public static PUSH_STATE valueOf(int index) {
            PUSH_STATE[] states = PUSH_STATE.values();
            for (PUSH_STATE state : states) {
                if (state.getIndex() == index) {
                    return state;
                }
            }

            return PUSH_STATE.WAIT_TO_PUSH;
        }
    }

    private String commitId;
    /**
     * The public getters and setters go through the realmGet$ and realmSet$ accessors instead of
     * using the fields directly, so any override of those accessors also applies to them.
     */
    public String getCommitId() {
        return this.realmGet$commitId();
    }
    public CSRealmSyncCommitWrapperModel setCommitId(String mCommitId) {
        this.realmSet$commitId(mCommitId);
        return this;
    }
    @Override
    public String realmGet$commitId() {
        return commitId;
    }
    @Override
    public void realmSet$commitId(String commitId) {
        this.commitId = commitId;
    }


    /**
     * Holds the PUSH_STATE index rather than the enum; getPushState turns it back into a state
     * through PUSH_STATE.valueOf(int).
     */
    private int pushState;

    public CSRealmSyncCommitWrapperModel setPushState(PUSH_STATE state) {
        realmSet$pushState(state.getIndex());
        return this;
    }

    public PUSH_STATE getPushState() {
        int i = realmGet$pushState();
        return PUSH_STATE.valueOf(i);
    }

    private long createTime;

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public CSRealmSyncCommitWrapperModel setCreateTime(long createTime) {
        realmSet$createTime(createTime);
        return this;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }
    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    private String jsonString;
    public String getJsonString() {
        return this.realmGet$jsonString();
    }
    public CSRealmSyncCommitWrapperModel setJsonString(String mJsonString) {
        this.realmSet$jsonString(mJsonString);
        return this;
    }
    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }
    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }


    private String modelId;

    @Override
    public int realmGet$pushState() {
        return pushState;
    }

    public String getModelId() {
        return this.realmGet$modelId();
    }

    public CSRealmSyncCommitWrapperModel setModelId(String mModelId) {
        this.realmSet$modelId(mModelId);
        return this;
    }
    @Override
    public String realmGet$modelId() {
        return modelId;
    }
    @Override
    public void realmSet$modelId(String modelId) {
        this.modelId = modelId;

    }
    @Override
    public void realmSet$pushState(int modelType) {
        this.pushState = modelType;

    }
    /**
     * Each new object gets the current time in milliseconds as its creation time and starts in
     * WAIT_TO_PUSH.
     */
    public CSRealmSyncCommitWrapperModel() {
        super();
        if (this instanceof RealmDateContentModelRealmProxyInterface) {
            ((RealmDateContentModelRealmProxyInterface) this).initProxy();
        }

        this.realmSet$createTime(System.currentTimeMillis());
        this.realmSet$pushState(PUSH_STATE.WAIT_TO_PUSH.getIndex());
    }

    /**
     * Calling this() first gives this constructor the same creation time and starting state before
     * the ids and payload are set.
     */
    public CSRealmSyncCommitWrapperModel(String commitId, String modelId, String jsonString) {
        this();
        if (this instanceof RealmDateContentModelRealmProxyInterface) {
            ((RealmDateContentModelRealmProxyInterface) this).initProxy();
        }
        this.realmSet$commitId(commitId);
        this.realmSet$modelId(modelId);
        this.realmSet$jsonString(jsonString);
    }

    ///////////////////////////////////////静态方法////////////////////////////////////////////////

    public static void save(final RealmInstance mRealm, final CSRealmSyncCommitWrapperModel model){
        // The two null arguments start the asynchronous transaction with no callbacks. saveSync
        // below does the same insertOrUpdate through executeTransaction.
        mRealm.executeTransactionAsync(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.insertOrUpdate(model);
            }
        }, null, null);
    }

    public static void saveSync(final RealmInstance mRealm, final CSRealmSyncCommitWrapperModel model){
        mRealm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     *
     * 必须是东西存在才会更新成功的哟
     *
     */
    public static void changeModelStateById(final RealmInstance mRealm, final String commitId, final PUSH_STATE state) {
        mRealm.checkIfValid();
        // Throws UnsupportedOperationException before any query runs if this class does not
        // implement ModelMarker; the later !isPrimitiveQuery guard tests the same flag.
        boolean isPrimitiveQuery = !ModelMarker.class.isAssignableFrom(CSRealmSyncCommitWrapperModel.class);
        if (isPrimitiveQuery) {
            throw new UnsupportedOperationException("Queries on primitive lists are not yet supported");
        }
        // Query the managed object directly so the state change is persisted
        Table table = mRealm.schema.getSchemaForClass(CSRealmSyncCommitWrapperModel.class).table;
        long nativeWhere = table.nativeWhere(table.nativeTableRefPtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        mRealm.checkIfValid();
        // A null commitId is matched as a null value rather than as a string, so it finds a row
        // whose commitId is null.
        QueryArguments value = new QueryArguments(commitId == null ? new NullValue() : new StringValue(commitId));
        mRealm.checkIfValid();
        query.equalTo(mRealm.getSchema().keyPathMapping, "commitId", value);
        mRealm.checkIfValid();
        mRealm.checkAllowQueriesOnUiThread();
        ModelMarker found = null;
        if (!isPrimitiveQuery) {
            query.validateQuery();
            // nativeFind gives the key of a matching row, and the code treats a negative key as no
            // match. In that case found stays null and the method makes no change.
            long rowKey = query.nativeFind(query.nativePtr);
            if (rowKey >= 0L) {
                found = mRealm.get(CSRealmSyncCommitWrapperModel.class, null, rowKey);
            }
        }
        CSRealmSyncCommitWrapperModel model = (CSRealmSyncCommitWrapperModel) found;

        if (model != null) {
            // commitTransaction runs even when the object is no longer valid, so the transaction
            // opened here is closed in that case too.
            mRealm.beginTransaction();
            if(model.isValid()){
                model.setPushState(state);
            }
            mRealm.commitTransaction();
        }
    }

    /**
     * Returns only the first match, passed through copyFromRealm, or null when no row has this
     * commitId.
     */
    public static CSRealmSyncCommitWrapperModel getModelById(RealmInstance mRealm, String commitId) {
        mRealm.checkIfValid();
        RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        query.equalTo("commitId", commitId);
        IndexedList<CSRealmSyncCommitWrapperModel> results = query.findAll();
        if (results.size() > 0) {
            return mRealm.copyFromRealm(results.get(0));
        } else {
            return null;
        }
    }

    /**
     * Loads every row first and opens a transaction only when at least one exists, so an empty
     * table causes no write.
     */
    public static void deleteAllModel(final RealmInstance mRealm) {
        mRealm.checkIfValid();
        final RealmResults<CSRealmSyncCommitWrapperModel> result = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class).findAll();
        if (result.size() > 0) {
            mRealm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Delete a model by commitId
     *
     * @param mRealm
     * @param commitId
     */
    public static void deleteModelById(final RealmInstance mRealm, final String commitId) {
        // Deletes every row with this commitId, not only the first. When nothing matches, no
        // transaction is opened.
        final RealmResults<CSRealmSyncCommitWrapperModel> result;
        mRealm.checkIfValid();
        RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        query.equalTo("commitId", commitId);
        result = query.findAll();
        if (result.size() > 0) {
            mRealm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Delete models with the given push state
     *
     * @param mRealm
     * @param pushState
     */
    public static void deleteModelByStateSync(final RealmInstance mRealm, PUSH_STATE pushState) {
        // Unlike the helpers above, this calls beginTransaction and commitTransaction directly
        // instead of going through executeTransaction.
        mRealm.checkIfValid();
        final IndexedList<CSRealmSyncCommitWrapperModel> results;
        RealmQuery<CSRealmSyncCommitWrapperModel> waitToPushQuery = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        waitToPushQuery.equalTo("pushState", pushState.getIndex());
        results = waitToPushQuery.findAll();
        if (results.size() > 0) {
            mRealm.beginTransaction();
            results.deleteAllFromRealm();
            mRealm.commitTransaction();
        }
    }


    /**
     * Returns the findAll results without copyFromRealm, unlike getModelById, typed only as a
     * List.
     */
    public static List<CSRealmSyncCommitWrapperModel> getAllModelsByState(RealmInstance mRealm, PUSH_STATE pushState) {
        mRealm.checkIfValid();
        RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        query.equalTo("pushState", pushState.getIndex());

        return query.findAll();
    }

    /**
     * Returns every row whatever its state, also taken straight from findAll.
     */
    public static List<CSRealmSyncCommitWrapperModel> getAllModels(RealmInstance mRealm) {
        mRealm.checkIfValid();
        final RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        return query.findAll();

    }

    /**
     * Puts all PUSHED and PUSHING models back to WAIT_TO_PUSH
     *
     * @param mRealm
     */
    public static void resetState(final RealmInstance mRealm) {
        // Rows in WAIT_TO_PULL or WAIT_TO_PUSH are left as they are. For rows in states 1, 2 and
        // 3, the result is 0, 0 and 3. A transaction is opened and committed even when no row
        // matches.
        mRealm.checkIfValid();
        RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(mRealm, CSRealmSyncCommitWrapperModel.class);
        query.equalTo("pushState", PUSH_STATE.PUSHED.getIndex());
        query.or();
        query.equalTo("pushState", CSRealmSyncCommitWrapperModel.PUSH_STATE.PUSHING.getIndex());
        RealmResults<CSRealmSyncCommitWrapperModel> results = query.findAll();
        mRealm.beginTransaction();
        Iterator<CSRealmSyncCommitWrapperModel> iterator = results.iterator();
        while (iterator.hasNext()) {
            CSRealmSyncCommitWrapperModel wrapperModel = iterator.next();
            wrapperModel.setPushState(CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
        }
        mRealm.commitTransaction();

    }
}
