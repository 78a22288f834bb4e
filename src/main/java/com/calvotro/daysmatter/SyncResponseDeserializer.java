/*
 * Turns a sync response JSON object into a CSSyncResponseModel by reading each known key by hand;
 * only keys that are present are copied, and the rest keep the model's defaults. The nested u and
 * server objects and the numeric page fields go through a Gson built per call that uses
 * BooleanIntAdapter for Boolean and boolean. Each entry in commits becomes a CSSyncCommitModel
 * whose data payload is parsed by CloudSyncManager.parseSyncData. That call gets the commit's
 * numeric model type, its model id and the same Gson.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SyncResponseDeserializer implements JsonDeserializer<CSSyncResponseModel> {
  /**
   * Supplies parseSyncData for each commit's data; set once by the constructor.
   */
  public final CloudSyncManager controller;

  /**
   * Gson invokes this call-back method during deserialization when it encounters a field of the
   * specified type.
   *
   * @param json    The Json data being deserialized
   * @param typeOfT The type of the Object to deserialize to
   * @param context various useful context for deserialization
   * @return a deserialized object of the Java type of the type
   */
  @Override
  public CSSyncResponseModel deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {

    // A fresh Gson is built on every call so that boolean fields inside u, server and commit data
    // are read through BooleanIntAdapter.
    GsonBuilder gsonBuilder = new GsonBuilder();
    BooleanIntAdapter adapter = new BooleanIntAdapter();
    gsonBuilder.registerTypeAdapter(Boolean.class, adapter);
    gsonBuilder.registerTypeAdapter(boolean.class, adapter);
    Gson gson = gsonBuilder.create();
    CSSyncResponseModel response = new CSSyncResponseModel();
    // The root element must be a JSON object, because getAsJsonObject throws otherwise.
    if (json.getAsJsonObject().get("u") != null) {
      response.setU(gson.fromJson(json.getAsJsonObject().get("u"), CSSyncResponseModel.CSUEntity.class));
    }
    if (json.getAsJsonObject().get("server") != null) {
      response.setServer(gson.fromJson(json.getAsJsonObject().get("server"), CSSyncResponseModel.CSServerEntity.class));
    }

    if (json.getAsJsonObject().get("next_page") != null) {
      // A JSON null page value becomes 0, while a missing key leaves the model's default
      // untouched.
      if (json.getAsJsonObject().get("next_page").isJsonNull()) {
        response.setNext_page(0);
      } else {
        response.setNext_page(gson.fromJson(json.getAsJsonObject().get("next_page"), Integer.class).intValue());
      }
    }
    if (json.getAsJsonObject().get("total_pages") != null) {
      if (json.getAsJsonObject().get("total_pages").isJsonNull()) {
        response.setTotal_pages(0);
      } else {
        response.setTotal_pages(gson.fromJson(json.getAsJsonObject().get("total_pages"), Integer.class).intValue());
      }
    }

    if (json.getAsJsonObject().get("last_commit_id") != null
        && !json.getAsJsonObject().get("last_commit_id").isJsonNull()) {
      response.setLast_commit_id(json.getAsJsonObject().get("last_commit_id").getAsString());
    }
    if (json.getAsJsonObject().get("last_synced") != null) {
      // The same value is kept twice: as a long and as the text of its BigDecimal form, which
      // keeps any fractional digits the long drops.
      response.setLast_synced(json.getAsJsonObject().get("last_synced").getAsLong());
      response.setLastSyncedString(String.valueOf(json.getAsJsonObject().get("last_synced").getAsBigDecimal()));
    }
    if (json.getAsJsonObject().get("restore_from_local") != null) {
      response.setRestore_from_local(json.getAsJsonObject().get("restore_from_local").getAsBoolean());
    }
    if (json.getAsJsonObject().get("restore") != null) {
      response.setRestore(json.getAsJsonObject().get("restore").getAsBoolean());
    }
    ArrayList<CSSyncCommitModel> commitModels = new ArrayList<CSSyncCommitModel>();
    JsonArray commitsArray = null;
    // When commits is absent, setCommits is never called; when present it must be an array, and an
    // empty array sets an empty list.
    if (json.getAsJsonObject().get("commits") != null) {
      commitsArray = json.getAsJsonObject().get("commits").getAsJsonArray();
    }
    if (commitsArray != null) {
      for (JsonElement item : commitsArray) {
        CSSyncCommitModel commit = new CSSyncCommitModel();
        if (item.getAsJsonObject().get("commit_id") != null) {
          commit.setCommit_id(item.getAsJsonObject().get("commit_id").getAsString());
        }
        if (item.getAsJsonObject().get("commit_type") != null) {
          commit.setCommit_type(item.getAsJsonObject().get("commit_type").getAsString());
        }
        if (item.getAsJsonObject().get("model_id") != null) {
          commit.setModel_id(item.getAsJsonObject().get("model_id").getAsString());
        }
        // A JSON null parent_id is skipped, leaving the commit's parent unset.
        if (item.getAsJsonObject().get("parent_id") != null &&
            item.getAsJsonObject().get("parent_id") != JsonNull.INSTANCE) {
          commit.setParent_id(item.getAsJsonObject().get("parent_id").getAsString());
        }
        if (item.getAsJsonObject().get("schema_version") != null) {
          commit.setSchema_version(item.getAsJsonObject().get("schema_version").getAsString());
        }
        if (item.getAsJsonObject().get("committed_at") != null) {
          commit.setCommitted_at(item.getAsJsonObject().get("committed_at").getAsLong());
        }
        // data may be absent, in which case null is passed to parseSyncData.
        JsonElement e = item.getAsJsonObject().get("data");
        int model_type = 0;
        // model_type is stored as text and also parsed as an int. A missing value, or a
        // non-numeric one such as note, leaves model_type at 0 for parseSyncData, while any text
        // is still kept on the commit.
        if (item.getAsJsonObject().get("model_type") != null) {
          commit.setModel_type(item.getAsJsonObject().get("model_type").getAsString());
          try {
            model_type = Integer.valueOf(commit.getModel_type());
          } catch (NumberFormatException ex) {
          }
        }
        String model_id = commit.getModel_id();
        commit.setData(this.controller.parseSyncData(e, model_type, model_id, gson));
        commitModels.add(commit);
      }
      response.setCommits(commitModels);
    }
    return response;
  }

  public SyncResponseDeserializer(CloudSyncManager controller) {
    this.controller = controller;
  }
}
