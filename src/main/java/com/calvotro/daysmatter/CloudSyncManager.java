/*
 * Builds, queues and uploads sync commits, and reads the cloud user and sync settings from shared
 * preferences. Local changes enter through enqueueCommits, which turns each model into a commit
 * with the subclass's buildCommitModel and hands the list to a PushCommitsTask on the cached
 * executor. That task stores the commits and calls startSync, which on a background thread reads
 * the waiting commits, pages them, serializes them with getGson and posts them through the session
 * manager. getGson builds one shared Gson whose commit deserializer calls parseSyncData to turn
 * each commit's data object into typed attribute and relationship models. Static SyncPrefs fields
 * carry state between runs, including the pending pagination id.
 */
package com.calvotro.daysmatter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calvotro.clover_cloud.helpers.CSKeyStoreHelper;
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncDataModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeEvent;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationEvent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Subclasses supply how commits are built, applied and loaded, and whether sync may run; queuing,
 * paging, upload and user storage are shared here.
 */
public abstract class CloudSyncManager {

  /**
   * Filled lazily by getGson and reused by later calls from any instance.
   */
  public static Gson syncGson;

  public static Gson altGson;

  /**
   * parseSyncData resolves typed classes only when this is non-null; with it null, the output
   * still carries type and id but no attribute or relationship.
   */
  public MigrationPolicy migrationPolicy;

  public CSRealmHolder realmHolder;

  /**
   * Creates the holder on first use and keeps it on the manager, so later calls share the same
   * holder.
   */
  public static CSRealmHolder getRealmHolder(CloudSyncManager manager) {
    if (manager.realmHolder == null) {
      manager.realmHolder = new CSRealmHolder();
    }

    return manager.realmHolder;
  }

  /**
   * Starts a merge sync only when sync is allowed and at least one stored commit is waiting to
   * push; otherwise it does nothing.
   */
  public void pushIfPending(Context context, RealmInstance realmInstance) {
    if (canSync(context)) {
      List<CSRealmSyncCommitWrapperModel> models =
          CSRealmSyncCommitWrapperModel.getAllModelsByState(realmInstance,
              CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
      if (models.size() > 0) {

        startSync(context, "merge", false, false);
      }
    }
  }

  /**
   * Returns an empty model when data is null. Otherwise the given gson reads data's "a" member as
   * the attribute and "r" as the relationship, using the classes picked for attributeType. Type
   * 1005 gets an attribute only, and any other type leaves both unset while still recording type
   * and id.
   */
  public CSSyncDataModel parseSyncData(JsonElement data, int attributeType, String modelId,
      Gson gson) {
    Class<?> attributeClass = null;
    Class<?> relationshipClass = null;

    CSSyncDataModel output = new CSSyncDataModel();

    if (data != null) {
      if (migrationPolicy != null) {
        // Resolve the attribute and relationship classes for the model type
        if (attributeType == 1000) {
          attributeClass = SyncAttributeEvent.class;
          relationshipClass = SyncRelationEvent.class;
        } else if (attributeType == 1001 || attributeType == 1004) {
          attributeClass = SyncAttributeCategory.class;
          relationshipClass = SyncRelationCategory.class;
        } else if (attributeType == 1005) {
          attributeClass = RealmEntriesRelationModel.class;
        }
      }

      if (attributeClass != null) {
        output.setAttribute(
            (CSBaseSyncAttribute) gson.fromJson(data.getAsJsonObject().get("a"), attributeClass));
      }

      if (relationshipClass != null) {
        output.setRelationship(
            (CSBaseSyncRelationship) gson.fromJson(data.getAsJsonObject().get("r"),
                relationshipClass));
      }
      output.setAttributeType(attributeType);
      output.setModelId(modelId);
    }
    return output;
  }

  /**
   * Unless forced, returns at once when the debug flag is set. Otherwise it queues work on the
   * cached executor that gathers up to one page of waiting commits and posts them as one payload,
   * with policyName as the migration policy and isUniqueCommits as the unique flag.
   */
  public void startSync(final Context context, final String policyName,
      final boolean isUniqueCommits, final boolean forceSync) {
    if (!forceSync) {
      // Defer while a previous run is active
      if (SyncPrefs.debugMode) {
        SyncPrefs.localProUnlocked = true;
        return;
      } else {
        SyncPrefs.localProUnlocked = false;
      }
    }

    AppHelper.getCachedExecutor().execute(new Runnable() {
      @Override
      public void run() {
        SyncPrefs.debugMode = true;

        final RealmInstance realm = getRealmHolder(CloudSyncManager.this).getRealm();

        CSSyncPushModel parent = new CSSyncPushModel();

        if (!SyncPrefs.synced) {
          SyncPrefs.loadPrefs(context);
        }

        // A stored page size of zero is treated as unset and falls back to 1000.
        int uploadPerPage = SyncPrefs.uploadPerPage;
        if (uploadPerPage == 0) {
          uploadPerPage = 1000;
        }

        // A non-null pending id means an earlier paged upload is still in progress, so push states
        // are left as they are; with none, resetState runs before the waiting commits are read.
        String paginationId = SyncPrefs.pendingPayload;
        if (paginationId == null) {
          CSRealmSyncCommitWrapperModel.resetState(realm);
        }

        // fetch all pending commits
        List<CSRealmSyncCommitWrapperModel> models =
            CSRealmSyncCommitWrapperModel.getAllModelsByState(realm,
                CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);

        //Paginate
        if (models.size() > uploadPerPage) {
          // Example: with 2500 waiting commits and a page size of 1000, the first 1000 go out
          // under a new pagination id kept in SyncPrefs. A later run that finds 1000 or fewer
          // reuses that id, marks pagination finished and clears it.
          models = models.subList(0, uploadPerPage);
          parent.setPer_page(0);
          if (paginationId == null) {
            paginationId = UUID.randomUUID().toString();
            SyncPrefs.pendingPayload = paginationId;
          }
          SyncPrefs.cachedUserId = policyName;
          parent.setPagination_id(paginationId);
        } else {
          if (paginationId != null) {
            parent.setPagination_id(paginationId);
            parent.setPagination_finish(true);
            SyncPrefs.pendingPayload = null;
          }
        }
        //--End paginate

        ArrayList<CSSyncCommitModel> commits = new ArrayList<>();
        ArrayList<String> commitIds = new ArrayList<>();
        Gson gson = getGson();

        // A commit whose stored JSON fails to parse is skipped, so commitIds lists only the
        // commits actually sent.
        for (CSRealmSyncCommitWrapperModel commitWrapperModel : models) {
          CSSyncCommitModel commitModelPojo;
          try {
            commitModelPojo =
                gson.fromJson(commitWrapperModel.getJsonString(), CSSyncCommitModel.class);
            commits.add(commitModelPojo);
            commitIds.add(commitWrapperModel.getCommitId());
          } catch (Exception e) {
          }
        }

        // Loads prefs again if they are still not marked synced, so lastSyncString comes from
        // storage before it goes into the payload.
        if (!SyncPrefs.synced) {
          SyncPrefs.loadPrefs(context);
        }

        parent.setLast_synced(SyncPrefs.lastSyncString);
        parent.setCommits(commits);
        parent.setMigration_policy(policyName);
        parent.setUnique(isUniqueCommits);
        // The commit ids are handed to the session manager together with the serialized push.
        CloudSessionManager.getInstance(context)
            .postSyncData(gson.toJson(parent), commitIds);

        // The Realm was opened on this thread, so it is closed here before the follow-up sync
        // starts.
        realm.close();
        AppCldbSync.sync(context);
      }
    });
  }

  public abstract CSSyncCommitModel buildCommitModel(Context context,
      RealmInstance realmInstance,
      ModelMarker modelMarker);

  public abstract void applyCommits(Context context, RealmInstance realmInstance,
      List<CSSyncCommitModel> commits);

  public Gson getGson() {
    if (syncGson == null) {
      GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls();

      DoubleTypeAdapter doubleAdapter = new DoubleTypeAdapter();
      builder.registerTypeAdapter(Double.TYPE, doubleAdapter);
      builder.registerTypeAdapter(Double.class, doubleAdapter);

      // Reads 1 as true and any other integer as false. A value that is not a number falls back to
      // a JSON boolean, and anything else becomes false. Example: 0 and 2 both give false, while
      // true gives true.
      JsonDeserializer<Boolean> booleanAdapter = new JsonDeserializer<Boolean>() {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
          //1 or true will parse as true
          Boolean outB = false;
          try {
            int temp = json.getAsInt();
            outB = (temp == 1);
          } catch (Exception e) {
            if (json.getAsJsonPrimitive().isBoolean()) {
              outB = json.getAsBoolean();
            } else {
              outB = false;
            }
          }
          return outB;
        }
      };
      // This second Gson carries the lenient boolean reader. It is passed to parseSyncData for the
      // inner attribute and relationship data, not used for the commit envelope.
      GsonBuilder booleanBuilder = new GsonBuilder();
      booleanBuilder = booleanBuilder.excludeFieldsWithoutExposeAnnotation();
      booleanBuilder.registerTypeAdapter(Boolean.class, booleanAdapter);
      booleanBuilder.registerTypeAdapter(Boolean.TYPE, booleanAdapter);
      final Gson boolGson = booleanBuilder.create();
      syncGson = builder.registerTypeAdapter(CSSyncCommitModel.class,
          new JsonDeserializer<CSSyncCommitModel>() {
            @Override
            public CSSyncCommitModel deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {
              // Copies each known field only when it is present; a JSON null parent_id is skipped,
              // so the field stays unset.
              JsonElement elem = json.getAsJsonObject();
              CSSyncCommitModel model = new CSSyncCommitModel();
              if (elem.getAsJsonObject().get("commit_id") != null) {
                model.setCommit_id(elem.getAsJsonObject().get("commit_id").getAsString());
              }

              if (elem.getAsJsonObject().get("commit_type") != null) {
                model.setCommit_type(elem.getAsJsonObject().get("commit_type").getAsString());
              }

              if (elem.getAsJsonObject().get("model_type") != null) {
                model.setModel_type(elem.getAsJsonObject().get("model_type").getAsString());
              }

              if (elem.getAsJsonObject().get("model_id") != null) {
                model.setModel_id(elem.getAsJsonObject().get("model_id").getAsString());
              }

              if (elem.getAsJsonObject().get("parent_id") != null) {
                if (!elem.getAsJsonObject().get("parent_id").isJsonNull()) {
                  model.setParent_id(elem.getAsJsonObject().get("parent_id").getAsString());
                }
              }

              if (elem.getAsJsonObject().get("schema_version") != null) {
                model.setSchema_version(elem.getAsJsonObject().get("schema_version").getAsString());
              }

              if (elem.getAsJsonObject().get("committed_at") != null) {
                model.setCommitted_at(elem.getAsJsonObject().get("committed_at").getAsDouble());
              }

              // model_type must hold an integer string here, since Integer.valueOf throws when it
              // is missing or not numeric.
              JsonElement attributeModelData = elem.getAsJsonObject().get("data");
              CSSyncDataModel output =
                  parseSyncData(attributeModelData, Integer.valueOf(model.getModel_type()),
                      model.getModel_id(), boolGson);

              model.setData(output);

              return model;
            }
          }
      ).create();
    }
    return syncGson;
  }

  /**
   * Gate checked by pushIfPending and PushCommitsTask before they start a sync.
   */
  public abstract boolean canSync(Context context);

  /** Commits (PUT) of every local model, as a first sync with another strategy than server_trump sends them. */
  public abstract List<CSSyncCommitModel> loadCommits(Context context);

  /**
   * Reads the encrypted token from the cloud-user prefs and decrypts it with the keystore helper;
   * any failure is printed and gives null.
   */
  public static String getAuthToken(Context context) {
    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
        "PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);

    String authToken = null;
    String storedToken = prefs.getString("CS_PREFERENCE_KEY_AUTH_TOKEN", null);
    try {
      authToken = CSKeyStoreHelper.getInstance(context, "clover_auth_token").decryptString(storedToken);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return authToken;
  }

  // 0: sync disabled, 1: sync enabled without a stored user, 2: sync enabled with a stored user
  public static int getSyncStatus(Context context) {
    boolean syncEnabled = isSyncEnabled((Application) context.getApplicationContext());
    if (syncEnabled) {
      if (getUserJson(context) != null) {
        return 2;
      }
      return 1;
    }
    return 0;
  }

  public static CSUserEntity getUser(Context context) {
    String userJson = getUserJson(context);
    if (userJson != null) {
      Gson gson = new Gson();
      return gson.fromJson(userJson, CSUserEntity.class);
    }

    return null;
  }

  public static String getUserJson(Context context) {
    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
        "PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);

    String userJson = prefs.getString("user", null);
    return userJson;
  }

  /**
   * A null user writes nothing, so any stored user stays in place; in both cases pending purchases
   * are submitted. The context is cast straight to Application, so callers must pass the
   * application object.
   */
  public static void saveUser(Context context, CSUserEntity user) {
    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
        "PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);

    String userJson;
    if (user == null) {
      userJson = null;
    } else {
      Gson gson = new Gson();
      userJson = gson.toJson(user);
    }

    if (userJson != null) {
      SharedPreferences.Editor clearEditor = prefs.edit();
      clearEditor.putString("user", userJson);
      clearEditor.apply();
    }

    PurchaseManager.Companion.getInstance((Application) context).submitPendingPurchases();
  }

  public static boolean isLoggedIn(Context context) {
    return getUserJson(context) != null;
  }

  /**
   * True when the stored cpkiup flag is set or the purchase manager reports a purchase; prefs are
   * loaded first if they are not yet marked synced.
   */
  public static boolean isSyncEnabled(Application application) {
    if (!SyncPrefs.synced) {
      SyncPrefs.loadPrefs(application);
    }

    return (SyncPrefs.cpkiup || PurchaseManager.Companion.getInstance(application).isPurchased());
  }

  /**
   * Does nothing without a context or a logged-in user. Each model becomes a commit of the given
   * type, and the list is stored and pushed on the cached executor; an empty model list queues no
   * task.
   */
  public <T extends ModelMarker> void enqueueCommits(Context context, RealmInstance realm,
      List<T> models, String commitType) {
    if (context == null) {
      return;
    }
    if (getUser(context) == null) {
      return;
    }

    ArrayList<CSSyncCommitModel> commits = new ArrayList<>();
    for (T model : models) {
      CSSyncCommitModel cloudSyncCommitModel = buildCommitModel(context, realm, model);
      cloudSyncCommitModel.setCommit_type(commitType);
      commits.add(cloudSyncCommitModel);
    }
    if (getUser(context) != null && commits.size() > 0) {
      AppHelper.getCachedExecutor().execute(new PushCommitsTask(this, commits, context));
    }
  }

  /**
   * Loads the image at the uri scaled to about width by height (the image loader's memory cache
   * may answer at once) and hands it to the callback; a failed load calls nothing.
   */
  public void loadBitmap(int width, int height, String uri, final BitmapCallback callback) {
    ImageLoader.getInstance().loadImage(uri, new ImageSize(width, height), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
        callback.onBitmapReady(loadedImage);
      }
    });
  }

  /**
   * Receives the bitmap from loadBitmap once the image loader finishes.
   */
  public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
  }

  /**
   * Marker with no methods; parseSyncData only checks whether one is set.
   */
  public interface MigrationPolicy {

  }
}
