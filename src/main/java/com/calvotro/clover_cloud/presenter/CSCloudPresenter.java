/*
 * Runs two-way cloud sync for a Realm-backed app. Local model changes become commit records, which
 * are serialized to JSON, stored as wrapper rows and pushed in pages through the subclass's net
 * controller. Server responses are parsed into commit models and applied to Realm inside a
 * transaction. Static helpers encode and decode payloads with CLHaze, convert times and months
 * between local and sync form, and keep the user JSON, an encrypted auth token and the inbox cache
 * in shared preferences. Push state (pushing, standby, pagination id, migration policy) is kept in
 * CSCloudSharedPreferencesHelper, and continuation pages go through pushSyncDataNextPage, which
 * skips the pushing guard.
 */
package com.calvotro.clover_cloud.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.annotations.NeedConvertToInt;
import com.calvotro.daysmatter.BooleanIntAdapter;
import com.calvotro.clover_cloud.helpers.CSCloudSharedPreferencesHelper;
import com.calvotro.clover_cloud.helpers.CSCloudThreadpoolHelper;
import com.calvotro.clover_cloud.helpers.CSKeyStoreHelper;
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncDataModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.clover_cloud.ui.CSCloudHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import com.calvotro.daysmatter.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class CSCloudPresenter {
    /**
     * Both Gson instances are static, so they are shared by every presenter instance. Each is
     * built once by whichever instance first calls its getter, and later calls reuse it unchanged.
     */
    public static Gson syncResponseGson;
    public static Gson commitGson;
    /**
     * Created lazily by getRealmHolder; the push and commit-saving workers take their Realm
     * instances from it and close them when done.
     */
    public CSRealmHolder realmHolder;
    /**
     * Maps a numeric model type to the attribute and relationship classes used to parse a commit's
     * "data" object. The commit Gson reads this field at parse time, but only on the instance that
     * built that Gson; if it is null, no attribute or relationship is parsed.
     */
    public OnGetClassListener classListener;

    /**
     * Subclass hooks. This class calls them from the push, response and commit-recording paths, so
     * each one must be usable from a thread-pool worker as well as from the caller's thread.
     */
    public abstract CSCloudNetController getNetController(Context context);
    public abstract void notifySyncResponse(Context context, CSSyncResponseModel response);
    public abstract boolean hasSyncData();
    public abstract void updateHasCommits(Context context, boolean hasCommits);
    public abstract List<CSSyncCommitModel> getLocalCommits(Context context);
    public abstract void restoreLocalData(Context context, Realm realm);
    public abstract void applyCommitModels(Context context, Realm realmInstance, List<CSSyncCommitModel> commitModels);
    public abstract void loadImage(int width, int height, String url, CSImageLoadListener listener);
    public abstract List<Class> getConvertibleModelClasses();

    public abstract boolean isUserSignedIn(Context context);

    /**
     * Lazily creates the holder on first use and returns the same instance on every later call.
     */
    public final CSRealmHolder getRealmHolder() {
        if (realmHolder == null) {
            realmHolder = new CSRealmHolder();
        }
        return realmHolder;
    }

    /**
     * Sync time is in whole seconds and local time in milliseconds. For example, 1700000123456 ms
     * becomes 1700000123 s, and converting that back gives 1700000123000, so the last 456 ms are
     * lost.
     */
    public static long localTimeToSyncTime(long localTime) {
        return localTime / 1000;
    }

    public static long syncTimeToLocalTime(long syncTime) {
        return syncTime * 1000;
    }

    /**
     * Shifts the month number by one in each direction: local 0 becomes sync 1, and sync 12
     * becomes local 11.
     */
    public static int localMonthToSyncMonth(int localMonth) {
        return localMonth + 1;
    }

    public static int syncMonthToLocalMonth(int syncMonth) {
        return syncMonth - 1;
    }

    // Responses without the sync time header are sent as plain text.
    public static String decodeData(Response<ResponseBody> data) throws IOException {
        // When the header is present it must parse as an int, because it feeds the salt; a
        // non-numeric value makes Integer.valueOf throw out of this method. Reading the body
        // consumes it, so the response body can't be read again afterwards.
        String timestamp = data.headers().get("CL-SYNC-Time");
        if (timestamp == null) {
            return data.body().string();
        } else {
            return decodeData(data.body().bytes(), Integer.valueOf(timestamp), null);
        }
    }

    /**
     * Decodes with the fixed "cloud_sync" key and then inflates. Any exception is printed and
     * swallowed, so callers get null instead of an error.
     */
    public static byte[] decodeDataToByte(byte[] cipherBytes, int timestamp) {
        byte[] plainBytes = null;
        try {
            byte[] decodedBytes = CLHaze.decode("cloud_sync", cipherBytes, CLHaze.getApiSalt(timestamp));
            plainBytes = CLHaze.Inflate(decodedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(plainBytes != null) {
            return plainBytes;
        }else {
            return null;
        }
    }
    /**
     * A null key falls back to "cloud_sync". The bytes are decoded with a salt derived from the
     * timestamp, inflated and read as UTF-8. Any failure along the way yields null.
     */
    public static String decodeData(byte[] cipherBytes, int timestamp, String encodeKey) {

        byte[] plainBytes = null;
        try {
            encodeKey = (encodeKey == null) ? "cloud_sync" : encodeKey;
            byte[] decodedBytes = CLHaze.decode(encodeKey, cipherBytes, CLHaze.getApiSalt(timestamp));
            plainBytes = CLHaze.Inflate(decodedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(plainBytes != null) {
            try {
                return new String(plainBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same default key that the decode helpers fall back to.
     */
    public static byte[] encodeData(String data, long timestamp, boolean deflateRequired) {
        return encodeData(data, "cloud_sync", timestamp, deflateRequired);
    }

    /**
     * Deflating is optional, and the salt passed to CLHaze.encode here is the timestamp's decimal
     * string, not the getApiSalt value used when decoding. Any exception leaves the result null.
     */
    public static byte[] encodeData(String data, String encodeKey, long timestamp, boolean deflateRequired) {

        byte[] encodeBytes = null;
        try {
            byte[] bytesToEncode;
            if(deflateRequired) {
                byte[] deflateBytes = CLHaze.Deflate(data.getBytes("UTF-8"));
                bytesToEncode = deflateBytes;
            } else {
                bytesToEncode = data.getBytes("UTF-8");
            }
            encodeBytes = CLHaze.encode(encodeKey, bytesToEncode, String.valueOf(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeBytes;
    }

    /**
     * Returns the platform's ANDROID_ID string, or null when no context is given.
     */
    public static String getDeviceId(Context context) {
        if ( context == null ) return null;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String generatePaginationId() {
        return generateUuid();
    }

    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * A null entity writes nothing, so any user already stored under "user" stays in place.
     */
    public static void saveUserInfo(Context context, CSUserEntity userEntity) {
        String currentUser = null;
        if (userEntity != null) {
            currentUser = new Gson().toJson(userEntity);
        }
        if (currentUser != null) {
            SharedPreferences preference = CSCloudSharedPreferencesHelper.getUserPreference(context);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("user", currentUser);
            editor.apply();
        }

    }

    /**
     * Returns null when no user JSON is stored; otherwise it rebuilds the entity from the raw JSON
     * written by saveUserInfo.
     */
    public static CSUserEntity getSignedInUser(Context context) {
        String userString = getSignedInUserRawJson(context);
        if ( userString != null ) {
            return new Gson().fromJson(userString, CSUserEntity.class);
        }
        return null;
    }

    /**
     * The stored value is the ciphertext written by setAuthToken under the keystore alias
     * "clover_auth_token". Any decryption exception is printed and the method returns null.
     */
    public static String getCachedUserToken(Context context) {
        SharedPreferences preferences = CSCloudSharedPreferencesHelper.getUserPreference(context);
        String token = null;
        String encryptedToken = preferences.getString("CS_PREFERENCE_KEY_AUTH_TOKEN", null );
            try {
                token = CSKeyStoreHelper.getInstance(context, "clover_auth_token").decryptString(encryptedToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
    }

    /**
     * The token is encrypted with the same keystore alias that getCachedUserToken uses to decrypt
     * it. A null context makes this method a no-op.
     */
    public static void setAuthToken(Context context, String token) {

        if (context == null) {
            return;
        }
        try {
            token = CSKeyStoreHelper.getInstance(context, "clover_auth_token").encryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences preference = CSCloudSharedPreferencesHelper.getUserPreference(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("CS_PREFERENCE_KEY_AUTH_TOKEN", token);
        editor.apply();
    }

    public static String getIcLocale(Context context) {
        return context.getString(R.string.cs_ic_locale);
    }

    /**
     * Returns the unparsed JSON, or null if nothing is stored.
     */
    public static String getSignedInUserRawJson(Context context) {
        SharedPreferences preference = CSCloudSharedPreferencesHelper.getUserPreference(context);
        return preference.getString("user", null );
    }

    /**
     * Returns null when nothing is cached or when the JSON parses to null; otherwise the parsed
     * entity is wrapped in a CSMessageInbox.
     */
    public static CSMessageInbox getInboxCache(Context context) {
        SharedPreferences preference = CSCloudSharedPreferencesHelper.getInboxPreference(context);
        CSMessageInbox inbox = null;
        String inboxRawString = preference.getString("CS_PREFERENCE_KEY_INBOX", null);
        if (inboxRawString != null) {
            CSInboxEntity inboxEntity = new Gson().fromJson(inboxRawString, CSInboxEntity.class);
            if (inboxEntity != null) {
                inbox = new CSMessageInbox(inboxEntity);
            }
        }
        return inbox;
    }

    /**
     * Uses the caller's Realm only to check for waiting commits. The push itself runs on a worker
     * with its own Realm, using the "merge" policy and non-unique mode.
     */
    public void checkAndPushLocalCommit(Context context, Realm realm) {
        if (!isUserSignedIn(context)) {
            return;
        }
        List<CSRealmSyncCommitWrapperModel> commits = CSRealmSyncCommitWrapperModel.getAllModelsByState(realm, CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
        if ( commits.size() > 0 ) {
            pushCommits(context, "merge", false);
        }
    }

    /**
     * Clearing the user preferences removes the stored user and auth token. When sync data exists,
     * the last-sync time string is reset to "0" and every commit wrapper is deleted, so the next
     * sync starts from scratch.
     */
    public void clearLocalData(Context context) {
        SharedPreferences preference = CSCloudSharedPreferencesHelper.getUserPreference(context);
        preference.edit().clear().apply();
        if( hasSyncData() ) {
            CSCloudSharedPreferencesHelper.setLastSyncTimeString(context, "0");
            Realm realm = getRealmHolder().getRealm();

            CSRealmSyncCommitWrapperModel.deleteAllModel(realm);
            realm.close();
        }
    }

    /**
     * A first call (isNextPage false) must pass the pushing guard before any work is queued.
     * Continuation calls skip the guard because the push they continue still holds the pushing
     * flag.
     */
    public void doPushCommits(final Context context, final String migrationPolicy, final boolean unique, final boolean isNextPage) {
        if (!isNextPage) {
            // Locking on the class object makes the check-and-set of the pushing flag atomic
            // across all presenter instances. If a push is already running, this call only raises
            // the standby flag and returns without queuing anything.
            synchronized (CSCloudPresenter.class) {
                if (CSCloudSharedPreferencesHelper.isPushing()) {
                    CSCloudSharedPreferencesHelper.setIsStandBy(true);
                    return;
                } else {
                    CSCloudSharedPreferencesHelper.setIsStandBy(false);
                    CSCloudSharedPreferencesHelper.setIsPushing(true);
                }
            }
        }

        // The Realm is opened and closed inside the worker because Realm instances are tied to the
        // thread that opened them.
        CSCloudThreadpoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Set again here so that continuation pages, which skip the guarded block, also
                // mark pushing as active.
                CSCloudSharedPreferencesHelper.setIsPushing(true);
                Realm realm = getRealmHolder().getRealm();
                CSSyncPushModel pushModel = new CSSyncPushModel();
                int uploadPerPage = CSCloudSharedPreferencesHelper.getUploadPerPage(context);
                // A stored page size of 0 means the server never supplied one, so 1000 is used.
                // For example, 2500 waiting commits with the default send the first 1000 along
                // with a new pagination id.
                uploadPerPage = uploadPerPage == 0 ? 1000 : uploadPerPage;
                String paginationId = CSCloudSharedPreferencesHelper.getPaginationId();
                // A missing pagination id means this is a fresh push rather than a continuation,
                // so wrapper states are reset through resetState before the waiting commits are
                // read.
                if (paginationId == null) {
                    CSRealmSyncCommitWrapperModel.resetState(realm);
                }
                List<CSRealmSyncCommitWrapperModel> commitModels = CSRealmSyncCommitWrapperModel.getAllModelsByState(realm, CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
                // Push in pages when more commits wait than the server accepts at once
                if (commitModels.size() > uploadPerPage) {
                    commitModels = commitModels.subList(0, uploadPerPage);
                    pushModel.setPer_page(0);
                    if (paginationId == null) {
                        paginationId = CSCloudPresenter.generatePaginationId();
                        CSCloudSharedPreferencesHelper.setPaginationId(paginationId);
                    }
                    CSCloudSharedPreferencesHelper.setMigrationPolicy(migrationPolicy);
                    pushModel.setPagination_id(paginationId);
                } else {
                    // If a pagination id is stored and at most one page of commits is waiting,
                    // this is the last page. The push is marked finished and the stored id is
                    // cleared, so the next push starts fresh.
                    if (paginationId != null) {
                        pushModel.setPagination_id(paginationId);
                        pushModel.setPagination_finish(true);
                        CSCloudSharedPreferencesHelper.setPaginationId(null);
                    }
                }
                List<CSSyncCommitModel> commits = new ArrayList<>();
                final List<String> commitIds = new ArrayList<>();
                Gson gson = getCommitDataGson();
                // Wrappers whose JSON fails to parse are silently left out of this request, and
                // their ids are not added to commitIds.
                for (CSRealmSyncCommitWrapperModel model : commitModels) {
                    try {
                        CSSyncCommitModel commitModel = gson.fromJson(model.getJsonString(), CSSyncCommitModel.class);
                        commits.add(commitModel);
                        commitIds.add(model.getCommitId());
                    } catch (Exception ignore) {
                    }
                }
                // The last-sync value is sent as the stored string, keeping the exact text taken
                // from the previous response.
                pushModel.setLast_synced(CSCloudSharedPreferencesHelper.getLastSyncTimeString(context));
                pushModel.setCommits(commits);
                pushModel.setMigration_policy(migrationPolicy);
                pushModel.setUnique(unique);

                // The commit ids go with the payload, so the net controller knows which wrappers
                // this request covered.
                getNetController(context).pushSyncData(gson.toJson(pushModel), commitIds);
                realm.close();
            }
        });

    }

    /**
     * Continues a paginated push without touching the pushing or standby flags.
     */
    public void pushSyncDataNextPage(Context context, String migrationPolicy, boolean unique) {
        doPushCommits(context, migrationPolicy, unique, true);
    }

    public Gson getCommitDataGson() {
        if (commitGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls();
            // Accepts both 0/1 and true/false for boolean fields
            JsonDeserializer<Boolean> booleanDeserializer = new JsonDeserializer<Boolean>() {
                @Override
                public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    // For example, 1 gives true and 0 or 2 gives false. A JSON true makes getAsInt
                    // throw, so the catch returns true. A non-numeric string that is not a boolean
                    // gives false.
                    try {
                        return json.getAsInt() == 1;
                    } catch (Exception e) {
                        if (json.getAsJsonPrimitive().isBoolean()) {
                            return json.getAsBoolean();
                        } else {
                            return false;
                        }
                    }
                }
            };
            // This builder gets the lenient boolean reader. The commitGson builder above does not,
            // so commitGson itself reads booleans the default Gson way.
            GsonBuilder plainGsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();

            plainGsonBuilder.registerTypeAdapter(Boolean.class, booleanDeserializer);
            plainGsonBuilder.registerTypeAdapter(Boolean.TYPE, booleanDeserializer);
            final Gson gson = plainGsonBuilder.create();
            // Each class listed by the subclass gets a serializer that rewrites its
            // NeedConvertToInt fields. Classes not listed keep plain booleans.
            List<Class> convertibleModelClazz = getConvertibleModelClasses();
            if (convertibleModelClazz != null && convertibleModelClazz.size() > 0) {
                for (final Class aClass : convertibleModelClazz) {
                    // Writes fields marked with NeedConvertToInt as 0/1 instead of booleans
                    JsonSerializer<Object> userEntityDeserializer = new JsonSerializer<Object>() {
                        @Override
                        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                            // The tree comes from the plain Gson, not commitGson, so this
                            // serializer does not call itself again and null fields are left out
                            // of the tree.
                            JsonObject json = (JsonObject) gson.toJsonTree(src);
                            // getDeclaredFields checks only fields declared directly on the class,
                            // so annotated fields inherited from a superclass keep their boolean
                            // values.
                            Field[] fields = aClass.getDeclaredFields();
                            for (Field field : fields) {
                                NeedConvertToInt needConvertToInt =
                                        field.getAnnotation(NeedConvertToInt.class);
                                if (needConvertToInt != null) {
                                    SerializedName serializedNameAnnotation =
                                            field.getAnnotation(SerializedName.class);
                                    String fieldName = field.getName();
                                    if (serializedNameAnnotation != null) {
                                        fieldName = serializedNameAnnotation.value();
                                    }
                                    // The JSON key is the SerializedName value when one is
                                    // present. For example, a field done annotated with
                                    // SerializedName("d") and holding true ends up as "d": 1.
                                    JsonElement jsonElement = json.get(fieldName);
                                    int value = jsonElement.getAsBoolean() ? 1 : 0;
                                    json.remove(fieldName);
                                    json.addProperty(fieldName, value);
                                }
                            }
                            return json;
                        }
                    };
                    gsonBuilder.registerTypeAdapter(aClass, userEntityDeserializer);
                }
            }

            // Reads each field only when its key is present; parent_id is also skipped when it is
            // JSON null. The commit always ends up with a data model, even an empty one.
            commitGson = gsonBuilder.registerTypeAdapter(CSSyncCommitModel.class, new JsonDeserializer<CSSyncCommitModel>() {
                @Override
                public CSSyncCommitModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    JsonElement jsonElement = json.getAsJsonObject();
                    CSSyncCommitModel syncCommitModel = new CSSyncCommitModel();
                    if (jsonElement.getAsJsonObject().get("commit_id") != null) {
                        syncCommitModel.setCommit_id(jsonElement.getAsJsonObject().get("commit_id").getAsString());

                    }
                    if (jsonElement.getAsJsonObject().get("commit_type") != null) {
                        syncCommitModel.setCommit_type(jsonElement.getAsJsonObject().get("commit_type").getAsString());
                    }
                    if (jsonElement.getAsJsonObject().get("model_type") != null) {
                        syncCommitModel.setModel_type(jsonElement.getAsJsonObject().get("model_type").getAsString());
                    }
                    if (jsonElement.getAsJsonObject().get("model_id") != null) {
                        syncCommitModel.setModel_id(jsonElement.getAsJsonObject().get("model_id").getAsString());
                    }
                    if (jsonElement.getAsJsonObject().get("parent_id") != null && !jsonElement.getAsJsonObject().get("parent_id").isJsonNull()) {
                        syncCommitModel.setParent_id(jsonElement.getAsJsonObject().get("parent_id").getAsString());
                    }
                    if (jsonElement.getAsJsonObject().get("schema_version") != null) {
                        syncCommitModel.setSchema_version(jsonElement.getAsJsonObject().get("schema_version").getAsString());
                    }
                    if (jsonElement.getAsJsonObject().get("committed_at") != null) {
                        syncCommitModel.setCommitted_at(jsonElement.getAsJsonObject().get("committed_at").getAsLong());
                    }

                    CSSyncDataModel dataEntity = new CSSyncDataModel();

                    JsonElement dataJson = jsonElement.getAsJsonObject().get("data");
                    if(dataJson != null) {
                        // The numeric model type picks the classes through classListener. This
                        // runs only when a "data" object is present.
                        int modelType = Integer.valueOf(syncCommitModel.getModel_type());
                        Class attributeClazz = null;
                        Class relationshipClazz = null;
                        if (classListener != null) {
                            attributeClazz = classListener.onGetAttributeClass(modelType);
                            relationshipClazz = classListener.onGetRelationshipClass(modelType);
                        }
                        if (attributeClazz != null) {
                            // The "a" object becomes the attribute and the "r" object the
                            // relationship, each parsed with the plain Gson. A class the listener
                            // doesn't know leaves that part unset.
                            dataEntity.setAttribute((CSBaseSyncAttribute) gson.fromJson(dataJson.getAsJsonObject().get("a"), attributeClazz));
                        }
                        if (relationshipClazz != null) {
                            dataEntity.setRelationship((CSBaseSyncRelationship) gson.fromJson(dataJson.getAsJsonObject().get("r"), relationshipClazz));
                        }
                    }

                    syncCommitModel.setData(dataEntity);

                    return syncCommitModel;
                }
            }).create();
        }
        return commitGson;
    }

    /**
     * Built once and cached statically. The outer builder's BooleanIntAdapter and Expose filter
     * apply only outside the custom response deserializer, which parses everything itself.
     */
    public Gson getSyncResponseGson() {
        if (syncResponseGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
            BooleanIntAdapter booleanDeserializer = new BooleanIntAdapter();
            gsonBuilder.registerTypeAdapter(Boolean.class, booleanDeserializer).registerTypeAdapter(Boolean.TYPE, booleanDeserializer);
            syncResponseGson = gsonBuilder.registerTypeAdapter(CSSyncResponseModel.class, new JsonDeserializer<CSSyncResponseModel>() {
                @Override
                public CSSyncResponseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    // A fresh Gson is built on every call. It reads booleans with
                    // BooleanIntAdapter but does not filter on @Expose, so nested entities are
                    // read field by field with their default names.
                    GsonBuilder gsonBuilderTemp = new GsonBuilder();
                    BooleanIntAdapter booleanDeserializerTemp = new BooleanIntAdapter();
                    gsonBuilderTemp.registerTypeAdapter(Boolean.class, booleanDeserializerTemp).registerTypeAdapter(Boolean.TYPE, booleanDeserializerTemp);
                    Gson gson = gsonBuilderTemp.create();
                    CSSyncResponseModel responseModel = new CSSyncResponseModel();

                    if (json.getAsJsonObject().get("u") != null) {
                        responseModel.setU(gson.fromJson(json.getAsJsonObject().get("u"), CSSyncResponseModel.CSUEntity.class));
                    }
                    if (json.getAsJsonObject().get("server") != null) {
                        responseModel.setServer(gson.fromJson(json.getAsJsonObject().get("server"), CSSyncResponseModel.CSServerEntity.class));
                    }

                    // A JSON null page value is stored as 0, while a missing key leaves the
                    // model's default untouched. The same applies to total_pages below.
                    if (json.getAsJsonObject().get("next_page") != null) {
                        if (json.getAsJsonObject().get("next_page").isJsonNull()) {
                            responseModel.setNext_page(0);
                        } else {
                            responseModel.setNext_page(gson.fromJson(json.getAsJsonObject().get("next_page"), Integer.class));
                        }
                    }
                    if (json.getAsJsonObject().get("total_pages") != null) {
                        if (json.getAsJsonObject().get("total_pages").isJsonNull()) {
                            responseModel.setTotal_pages(0);
                        } else {
                            responseModel.setTotal_pages(gson.fromJson(json.getAsJsonObject().get("total_pages"), Integer.class));
                        }
                    }
                    if (json.getAsJsonObject().get("last_commit_id") != null && !json.getAsJsonObject().get("last_commit_id").isJsonNull()) {
                        responseModel.setLast_commit_id(json.getAsJsonObject().get("last_commit_id").getAsString());
                    }
                    // Stored twice. For example, 1700000000.123 is kept as the long 1700000000 and
                    // the exact string "1700000000.123". The string is the one later saved as the
                    // last-sync value.
                    if (json.getAsJsonObject().get("last_synced") != null) {
                        responseModel.setLast_synced(json.getAsJsonObject().get("last_synced").getAsLong());
                        responseModel.setLastSyncedString(String.valueOf(json.getAsJsonObject().get("last_synced").getAsBigDecimal()));
                    }
                    if (json.getAsJsonObject().get("restore_from_local") != null) {
                        responseModel.setRestore_from_local(json.getAsJsonObject().get("restore_from_local").getAsBoolean());
                    }
                    if (json.getAsJsonObject().get("restore") != null) {
                        responseModel.setRestore(json.getAsJsonObject().get("restore").getAsBoolean());
                    }
                    List<CSSyncCommitModel> commits = new ArrayList<>();

                    JsonArray jsonArray = null;

                    // getAsJsonArray throws if "commits" is present but is not an array.
                    if (json.getAsJsonObject().get("commits") != null) {
                        jsonArray = json.getAsJsonObject().get("commits").getAsJsonArray();
                    }
                    if (jsonArray != null) {
                        for (JsonElement jsonElement : jsonArray) {
                            CSSyncCommitModel syncCommitModel = new CSSyncCommitModel();
                            if (jsonElement.getAsJsonObject().get("commit_id") != null) {
                                syncCommitModel.setCommit_id(jsonElement.getAsJsonObject().get("commit_id").getAsString());
                            }
                            if (jsonElement.getAsJsonObject().get("commit_type") != null) {
                                syncCommitModel.setCommit_type(jsonElement.getAsJsonObject().get("commit_type").getAsString());
                            }
                            if (jsonElement.getAsJsonObject().get("model_id") != null) {
                                syncCommitModel.setModel_id(jsonElement.getAsJsonObject().get("model_id").getAsString());
                            }
                            if (jsonElement.getAsJsonObject().get("parent_id") != null && jsonElement.getAsJsonObject().get("parent_id") != JsonNull.INSTANCE) {
                                syncCommitModel.setParent_id(jsonElement.getAsJsonObject().get("parent_id").getAsString());
                            }
                            if (jsonElement.getAsJsonObject().get("schema_version") != null) {
                                syncCommitModel.setSchema_version(jsonElement.getAsJsonObject().get("schema_version").getAsString());
                            }
                            if (jsonElement.getAsJsonObject().get("committed_at") != null) {
                                syncCommitModel.setCommitted_at(jsonElement.getAsJsonObject().get("committed_at").getAsLong());
                            }
                            CSSyncDataModel dataEntity = new CSSyncDataModel();

                            JsonElement dataJson = jsonElement.getAsJsonObject().get("data");
                            // A missing or non-numeric model_type leaves 0, which is then passed
                            // to the class listener.
                            int modelType = 0;
                            if (jsonElement.getAsJsonObject().get("model_type") != null) {
                                syncCommitModel.setModel_type(jsonElement.getAsJsonObject().get("model_type").getAsString());
                                try {
                                    modelType = Integer.valueOf(syncCommitModel.getModel_type());
                                } catch (NumberFormatException e) {
                                    modelType = 0;
                                }
                            }
                            // A commit with no "data" object is kept with an empty data model.
                            // Only commits that carry data but have no attribute class are dropped
                            // by the continue below.
                            if (dataJson != null) {
                                Class attributeClazz = null;
                                Class relationshipClazz = null;
                                if (classListener != null) {
                                    attributeClazz = classListener.onGetAttributeClass(modelType);
                                    relationshipClazz = classListener.onGetRelationshipClass(modelType);
                                }
                                // Commits of unknown model types are skipped
                                if (attributeClazz == null) {
                                    continue;
                                }

                                CSBaseSyncAttribute attribute = (CSBaseSyncAttribute) gson.fromJson(dataJson.getAsJsonObject().get("a"), attributeClazz);
                                if (relationshipClazz != null) {
                                    dataEntity.setRelationship((CSBaseSyncRelationship) gson.fromJson(dataJson.getAsJsonObject().get("r"), relationshipClazz));
                                }
                                if (attribute != null) {
                                    dataEntity.setAttribute(attribute);
                                }
                            }
                            syncCommitModel.setData(dataEntity);

                            commits.add(syncCommitModel);

                        }
                        // Commits are set only when the key is present, so a response without
                        // "commits" leaves the model's commit list at its default.
                        responseModel.setCommits(commits);
                    }
                    return responseModel;
                }
            }).create();
        }
        return syncResponseGson;
    }

    /**
     * Writes happen on writeRealm, while waiting wrappers are queried and pushed wrappers deleted
     * on targetRealm. Except on the null-response and status-only paths, the caller's commitModels
     * list is emptied before this method returns.
     */
    public void dealWithResponseResult(Context context, Realm targetRealm, Realm writeRealm, CSSyncResponseModel responseModel, List<CSSyncCommitModel> commitModels) {
        if (responseModel == null) return;
        // A response that carries both u and server is handled as a status reply and never applies
        // commits. It always saves the server's page size and, when status is 1 and a user is
        // signed in, updates the has-commits flag.
        if (responseModel.getU() != null && responseModel.getServer() != null) {
            CSCloudSharedPreferencesHelper.setUploadPerPage(context, responseModel.getServer().getUpload_per_page());
            if (responseModel.getServer().getStatus() != 1) return;
            CSUserEntity userEntity = CSCloudPresenter.getSignedInUser(context);
            if (userEntity != null) {
                updateHasCommits(context, responseModel.getU().isHas_commits());
            }
            return;
        }
        // Restoring and applying share one transaction, so a restore is never committed without
        // the commits that follow it.
        try {
            writeRealm.beginTransaction();
            if (responseModel.isRestore()) {
                restoreLocalData(context, writeRealm);
            }
            applyCommitModels(context, writeRealm, commitModels);
            writeRealm.commitTransaction();
        } catch (Throwable t) {
            if (commitModels != null) {
                commitModels.clear();
            }
            if (writeRealm.isInTransaction()) {
                writeRealm.cancelTransaction();
            }
            return;
        }
        // Re-apply received commits whose models still have local commits waiting to be pushed.
        List<CSRealmSyncCommitWrapperModel> allWaitingModels = CSRealmSyncCommitWrapperModel.getAllModelsByState(targetRealm, CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
        if (allWaitingModels.size() > 0 && commitModels != null && commitModels.size() > 0) {
            List<CSSyncCommitModel> needToReapply = new ArrayList<>();

            for (CSSyncCommitModel commitModel : commitModels) {
                // The query matches waiting wrappers on the modelId stored when they were saved.
                RealmQuery<CSRealmSyncCommitWrapperModel> query = targetRealm.where(CSRealmSyncCommitWrapperModel.class).equalTo("pushState", CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH.getIndex());
                query.equalTo("modelId", commitModel.getModel_id());
                if (query.count() > 0) {
                    needToReapply.add(commitModel);
                }
            }
            if (needToReapply.size() > 0) {
                // The second apply runs in its own transaction, after the first one has committed.
                writeRealm.beginTransaction();
                applyCommitModels(context, writeRealm, needToReapply);
                writeRealm.commitTransaction();
            }
        }
        if (commitModels != null) {
            commitModels.clear();
        }
        // Wrappers already marked pushed are deleted only after a successful apply. Waiting
        // wrappers are kept for the next push.
        CSRealmSyncCommitWrapperModel.deleteModelByStateSync(targetRealm, CSRealmSyncCommitWrapperModel.PUSH_STATE.PUSHED);
        // The exact string form of last_synced is saved, so the next request sends back the same
        // value the server sent.
        CSCloudSharedPreferencesHelper.setLastSyncTimeString(context, responseModel.getLastSyncedString());
        CSCloudSharedPreferencesHelper.setLastSyncTime(context, System.currentTimeMillis());
        notifySyncResponse(context, responseModel);
    }

    /**
     * Does nothing without a signed-in user or without commits. On a worker thread it stores each
     * commit as a wrapper row, then starts a "merge" push.
     */
    public void dealWithCommitModel(final Context context, final  List<CSSyncCommitModel> commitModels) {
        if(CSCloudPresenter.getSignedInUser(context) == null) return;
        if (commitModels == null || commitModels.size() <= 0) return;
        CSCloudThreadpoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = getRealmHolder().getRealm();
                // Uses a plain Expose-only Gson rather than commitGson, so NeedConvertToInt fields
                // are stored as booleans in these wrappers.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                for (CSSyncCommitModel model : commitModels) {
                    CSRealmSyncCommitWrapperModel.saveSync(realm, new CSRealmSyncCommitWrapperModel(model.getCommit_id(), model.getModel_id(), gson.toJson(model)));
                }
                // Called before the worker's Realm is closed; the push itself runs as another pool
                // task.
                pushLocalCommit(context);
                realm.close();
            }
        });

    }

    /**
     * generateCommitModel runs on the caller's thread with writeRealm, so that Realm must be valid
     * there. Saving and pushing then happen asynchronously in dealWithCommitModel. A null context
     * skips everything.
     */
    public <T extends RealmObject> void recordCommits(Context context, Realm writeRealm, List<T> modelEntities, String commitType) {
        if (context == null) return;
        List<CSSyncCommitModel> syncCommitModels = new ArrayList<>();
        for (T modelEntity : modelEntities) {
            CSSyncCommitModel commitModel = generateCommitModel(context, writeRealm, modelEntity);
            commitModel.setCommit_type(commitType);
            syncCommitModels.add(commitModel);
        }
        dealWithCommitModel(context, syncCommitModels);
    }

    /**
     * Any policy other than "server_trump" replaces every wrapper with the subclass's current
     * local commits before pushing. Under "server_trump" the wrapper table is left as it is.
     */
    public void replaceLocalCommits(final Context context, final String migrationPolicy) {
        if (context == null || migrationPolicy == null) return;
        CSCloudThreadpoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = getRealmHolder().getRealm();
                // Refreshes the worker's Realm before reading, so it sees writes committed on
                // other threads.
                realm.refresh();
                if (!migrationPolicy.equals("server_trump")) {
                    List<CSSyncCommitModel> localCommits = getLocalCommits(context);
                    Gson gson = getCommitDataGson();
                    CSRealmSyncCommitWrapperModel.deleteAllModel(realm);
                    // These wrappers are serialized with commitGson, so NeedConvertToInt fields of
                    // convertible classes are written as 0 or 1.
                    for (CSSyncCommitModel model : localCommits) {
                        CSRealmSyncCommitWrapperModel.saveSync(realm, new CSRealmSyncCommitWrapperModel(model.getCommit_id(), model.getModel_id(), gson.toJson(model)));
                    }
                }
                // Unique mode is on for this push, unlike the "merge" pushes started by local
                // edits.
                pushCommits(context, migrationPolicy, true);
                realm.close();
            }
        });

    }

    /**
     * Records the entities as "PATCH" commits.
     */
    public <T extends RealmObject> void recordUpdateCommits(Context context, Realm writeRealm, List<T> modelEntities) {
        recordCommits(context, writeRealm, modelEntities, "PATCH");
    }

    /**
     * Records the entities as "PUT" commits.
     */
    public <T extends RealmObject> void recordSaveCommits(Context context, Realm writeRealm, List<T> modelEntities) {
        recordCommits(context, writeRealm, modelEntities, "PUT");
    }

    /**
     * Records the entities as "DELETE" commits.
     */
    public <T extends RealmObject> void recordDeleteCommits(Context context, Realm writeRealm, List<T> modelEntities) {
        recordCommits(context, writeRealm, modelEntities, "DELETE");
    }

    /**
     * Wraps one object in a list so that it takes the same "PUT" path as the list version.
     */
    public void recordSaveCommit(Context context, Realm writeRealm, RealmObject model) {
        List<RealmObject> tempList = new ArrayList<>();
        tempList.add(model);
        recordSaveCommits(context, writeRealm, tempList);
    }

    /**
     * Must return a non-null model, because recordCommits sets the commit type on the result
     * without checking it.
     */
    public abstract CSSyncCommitModel generateCommitModel(Context context, Realm realm, RealmObject object);

    public void requestDataByPage(Context context, int page) {
        Gson gson = new Gson();
        CSSyncPushModel pushModel = new CSSyncPushModel();
        pushModel.setLast_synced(CSCloudSharedPreferencesHelper.getLastSyncTimeString(context));
        pushModel.setCommits(null);
        pushModel.setMigration_policy("merge");
        pushModel.setUnique(false);
        pushModel.setPage(page);
        getNetController(context).pushSyncData(gson.toJson(pushModel), null);
    }

    /**
     * Request code 11 loads the returned image at 1000x1000, caches it and starts a crop that
     * reports back as code 13. Code 13 uploads the cached file as the avatar unless the crop was
     * cancelled. Code 12 uploads the image directly as the cover at 1600x1600. Other codes are
     * ignored.
     */
    public void dealWithAvatarActivityResult(final Activity activity, int requestCode, int resultCode, Intent data, final String authority) {
        Uri originUri;
        switch (requestCode) {
            case 11:
                if (data == null) return;
                originUri = data.getData();
                if (originUri == null) return;
                loadImage(1000, 1000, originUri.toString(), new CSImageLoadListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        File tempFile = CSCloudHelper.getCacheFileByName("cache_avatar", activity);
                        CSCloudHelper.saveBitmap(bitmap, tempFile);
                        Uri fileUri = Uri.fromFile(tempFile);
                        // The cached file is exposed through the given FileProvider authority,
                        // because the crop step receives a content URI instead of a file URI.
                        Uri contentUri = FileProvider.getUriForFile(activity, authority, new File(fileUri.getEncodedPath()));
                        // The same URI is passed as both input and output, so the cropped result
                        // overwrites the cache file that code 13 reads.
                        CSCloudHelper.startCrop(activity, contentUri, contentUri, 13);

                    }
                });
                break;
            case 12:
                if (data == null) return;
                originUri = data.getData();
                if (originUri == null) return;
                // The cover skips cropping; the bitmap goes straight to the net controller.
                loadImage(1600, 1600, originUri.toString(), new CSImageLoadListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        getNetController(activity).updateCover(bitmap);
                    }
                });
                break;
            case 13:
                // A cancelled crop uploads nothing.
                if (resultCode == Activity.RESULT_CANCELED) return;
                File cacheFile = CSCloudHelper.getCacheFileByName("cache_avatar", activity);
                Uri uriToSave = Uri.fromFile(cacheFile);
                // Reloads the cropped cache file at the same 1000x1000 bound used before cropping.
                loadImage(1000, 1000, uriToSave.toString(), new CSImageLoadListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        getNetController(activity).updateAvatar(bitmap);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point for a fresh push; it always goes through the pushing guard.
     */
    public void pushCommits(final Context context, final String migrationPolicy, final boolean unique) {
        doPushCommits(context, migrationPolicy, unique, false);
    }

    /**
     * Skips the push when the subclass reports no signed-in user.
     */
    public void pushLocalCommit(Context context) {
        if (!isUserSignedIn(context)) return;
        pushCommits(context, "merge", false);
    }

    /**
     * When response parsing gets null for the attribute class, the commit is dropped if it carries
     * data. A null relationship class only leaves the relationship unset.
     */
    public interface OnGetClassListener {
        Class onGetAttributeClass(int modelType);

        Class onGetRelationshipClass(int modelType);
    }

    /**
     * Only success is reported; a failed load calls nothing, so that step of the avatar or cover
     * flow just stops.
     */
    public interface CSImageLoadListener {
        void onSuccess(Bitmap bitmap);
    }
}
