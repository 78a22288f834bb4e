package com.calvotro.clover_cloud.net_controller;

import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.daysmatter.SyncApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * The sync requests of CSCloudNetController: a push of commits (which also pulls) and the user's
 * sync status. A salted request names its encoding time in IC-Post-At and IC-Post-Z: 1; "raw"
 * in the extra parameters asks for a plain reply.
 */
public final class CSSyncController {

    public static void pushSyncData(SyncApi syncService, Callback<CSSyncResponseModel> callback, RequestBody body,
                                    String time, boolean needSalt, Map<String, String> params) {
        Map<String, String> headers = new HashMap<>();
        if (needSalt) {
            headers.put("IC-Post-At", time);
            headers.put("IC-Post-Z", "1");
        }
        syncService.commit(body, headers, params == null ? new HashMap<>() : params).enqueue(callback);
    }

    public static void getUserState(SyncApi syncService, Callback<CSSyncResponseModel> callback, boolean withCommits,
                                    String lastSynced, Map<String, String> params) {
        Map<String, String> fields = new HashMap<>();
        fields.put("has_commits", withCommits ? "1" : "0");
        if (lastSynced != null) fields.put("last_synced", lastSynced);
        syncService.getStatus(fields, new HashMap<>(), params == null ? new HashMap<>() : params).enqueue(callback);
    }
}
